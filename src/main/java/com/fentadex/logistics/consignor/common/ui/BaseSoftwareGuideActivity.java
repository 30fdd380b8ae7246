/*
 * Base for a three-page swipeable guide. onCreate inflates one page layout three times and passes
 * the three page ImageViews to the subclass through initGuideImages, then marks dot 0 and attaches
 * a page-change listener and an adapter over the page views. Only the third image gets a click
 * listener, SoftwareGuideSkipListener. Umeng analytics are told of each resume and pause.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.fentadex.logistics.consignor.R;

import java.util.ArrayList;

public abstract class BaseSoftwareGuideActivity extends CommonActivity {

	/**
	 * Raw list of the page Views in display order; the adapter's count and items come straight
	 * from it.
	 */
	private ArrayList pageViews;
	private ViewGroup dotsLayout;
	private LayoutInflater inflater;

	/**
	 * Holds the three page ImageViews in page order, the list handed to initGuideImages.
	 */
	protected ArrayList guideImages = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
		setContentView(R.layout.activity_software_guide);
		ViewPager pager = (ViewPager) findViewById(R.id.mViewPager);
		dotsLayout = (ViewGroup) findViewById(R.id.layout_dots);

		pageViews = new ArrayList();
		inflater = LayoutInflater.from(this);
		View v1 = inflater.inflate(R.layout.layout_software_guide_page, null);
		View v2 = inflater.inflate(R.layout.layout_software_guide_page, null);
		View v3 = inflater.inflate(R.layout.layout_software_guide_page, null);

		ImageView imagInfo1 = (ImageView) v1.findViewById(R.id.imag_info);
		ImageView imagInfo2 = (ImageView) v2.findViewById(R.id.imag_info);
		ImageView imagInfo3 = (ImageView) v3.findViewById(R.id.imag_info);
		imagInfo3.setOnClickListener(new SoftwareGuideSkipListener(this));

		guideImages.add(imagInfo1);
		guideImages.add(imagInfo2);
		guideImages.add(imagInfo3);

		// Runs before the pages are added to pageViews and before the adapter is set, so the
		// subclass sees only the image views.
		initGuideImages(guideImages);

		selectDot(0);

		pager.setOnPageChangeListener(new SoftwareGuidePageChangeListener(this));
		// Add all 引导页content images
		pageViews.add(v1);
		pageViews.add(v2);
		pageViews.add(v3);
		// Set Adapter
		pager.setAdapter(new GuidePagerAdapter());
	}

	protected abstract void initGuideImages(ArrayList images);

	/**
	 * 描述： viewPager Adapter.
	 */
	class GuidePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so the view doubles as its own key.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			((ViewPager) container).addView((View) pageViews.get(position), 0);
			return pageViews.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) pageViews.get(position));
		}
	}

	protected void selectDot(int position) {
		// The range 0 to 2 is fixed to the three pages; any other position, such as 3, leaves the
		// dots unchanged. Every child of the dots layout is visited, so all but the chosen one end
		// up unselected.
		if (position >= 0 && position <= 2) {
			for (int i = 0; i < dotsLayout.getChildCount(); i++) {
				View vChild = dotsLayout.getChildAt(i);
				if (i == position) {
					vChild.setSelected(true);
				} else {
					vChild.setSelected(false);
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// MobclickAgent's onResume and onPause are called as a pair for this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
