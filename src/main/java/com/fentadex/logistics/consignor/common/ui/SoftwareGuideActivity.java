package com.fentadex.logistics.consignor.common.ui;

import android.widget.ImageView;

import com.fentadex.logistics.consignor.R;

import java.util.ArrayList;

/**
 * 首次使用时的引导页，三张图片依次展示。
 */
public class SoftwareGuideActivity extends BaseSoftwareGuideActivity {

	@Override
	protected void initGuideImages(ArrayList images) {
		((ImageView) images.get(0)).setImageResource(R.drawable.img_guide_1);
		((ImageView) images.get(1)).setImageResource(R.drawable.img_guide_2);
		((ImageView) images.get(2)).setImageResource(R.drawable.img_guide_3);
	}
}
