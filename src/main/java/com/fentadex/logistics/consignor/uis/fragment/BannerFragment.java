/*
 * Shows a paged banner of rows read from InnerApp.CONTENT_URI, with a dot indicator and a timed
 * auto-scroll. onStart starts a cursor loader in the activity's LoaderManager and onStop destroys
 * it. Each load result passes through handleBannerCursor, which fills the inner pager adapter,
 * rebuilds the dots and shows or hides the banner container. The fragment and the adapter both
 * call startAutoScroll, which keeps a single pending tick on autoScrollHandler. refreshBanner only
 * launches a sync task and does not touch the pager.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.widget.ActivityBannerImageView;
import app.model.InnerApp;
import app.provider.AppCategoryDao;
import app.util2.ScreenInfo;
import app.util2.LogUtils;
import app.util4.LoaderIds;
import plugin.PluginManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BannerFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
    public static final int LOADER_ID = 0;
    private View rootView;
    ViewPager bannerPager;
    BannerPagerAdapter bannerAdapter;
    private View bannerContainer;

    private ViewGroup indicatorLayout;
    private ArrayList dotViews = new ArrayList();
    /**
     * Taken once per instance at construction. initLoader in onStart and destroyLoader in onStop
     * use the same id, so each start begins a fresh query.
     */
    private int loaderId = LoaderIds.nextId();

    /**
     * Receives the delayed what=0 message that startAutoScroll posts, and is built with this
     * fragment.
     */
    private Handler autoScrollHandler = new BannerAutoScrollHandler(this);
    PluginManager pluginManager;

    public BannerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getActivity()).inflate(
                R.layout.fragment_activities_banner, null);
        // Must run after inflation, because every view lookup reads rootView.
        initBannerViews();

        return rootView;
    }

    @Override
    public void onStart() {
        // The loader lives in the activity's LoaderManager, keyed by loaderId, and results come
        // back to onLoadFinished. onStop destroys it, so every restart queries again.
        getActivity().getSupportLoaderManager()
                .initLoader(loaderId, null, this);
        super.onStart();
    }

    public void refreshBanner() {
        LogUtils.logInfo("TAG", "refresh Banner!");
        // Starts ActivityListSyncTask with this fragment and the activity.
        new ActivityListSyncTask(this, getActivity())
                .execute();
    }

    private void initBannerViews() {
        bannerContainer = rootView.findViewById(R.id.fl_banner);
        // Stays hidden until a load returns at least one row.
        bannerContainer.setVisibility(View.GONE);
        indicatorLayout = (ViewGroup) rootView.findViewById(R.id.indicator);
        bannerPager = (ViewPager) rootView.findViewById(R.id.banner);
        bannerAdapter = new BannerPagerAdapter();
        bannerPager.setAdapter(bannerAdapter);
        // With zero items nothing is built, so the indicator stays empty until data arrives.
        buildDots(0, 0);
        bannerPager
                .setOnPageChangeListener(new BannerPageChangeListener(this));
        bannerPager.setCurrentItem(0);
        pluginManager = PluginManager.getInstance(getActivity());
        pluginManager
                .setOpener(new PluginActionHandler(this));
    }

    /**
     * Rebuilds the indicator from scratch. It clears the old dots, then, for more than one item,
     * adds one dot per item with a 20 dp left margin and marks only selectedPosition as selected.
     * A single item gets no dots. An out-of-range position falls back to 0: buildDots(3, 5) gives
     * three dots with the first selected.
     */
    private void buildDots(int dotNum, int selectedPosition) {
        indicatorLayout.removeAllViews();
        dotViews.clear();
        if (dotNum > 1) {
            for (int i = 0; i < dotNum; i++) {
                ImageView dot = new ImageView(getActivity());
                LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                indicatorParams.setMargins(ScreenInfo.dipToPx(
                        getActivity().getWindowManager(), 20), 0, 0, 0);
                dot.setLayoutParams(indicatorParams);
                dot.setSelected(true);
                dot.setClickable(true);
                dot.setImageResource(R.drawable.ic_activities_dot_selector);
                dotViews.add(dot);
                indicatorLayout.addView(dot);
            }
            if (selectedPosition < 0 || selectedPosition > dotViews.size() - 1) {
                selectedPosition = 0;
            }

            for (int j = 0; j < dotNum; j++) {
                if (j == selectedPosition) {
                    ((View) dotViews.get(j)).setSelected(true);
                } else {
                    ((View) dotViews.get(j)).setSelected(false);
                }
            }

        }
    }

    /**
     * Moves the highlight to one dot. It does nothing when dotViews is empty, which also covers
     * the one-item case, and clamps an out-of-range index to 0: selectDot(-1) with four dots
     * highlights the first.
     */
    void selectDot(int selectedPosition) {
        if (dotViews.size() > 0) {

            int index;
            if (selectedPosition < 0 || selectedPosition > dotViews.size() - 1) {
                index = 0;
            } else {
                index = selectedPosition;
            }
            for (int j = 0; j < dotViews.size(); j++) {
                if (j == index) {
                    ((View) dotViews.get(j)).setSelected(true);
                } else {
                    ((View) dotViews.get(j)).setSelected(false);
                }
            }
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id,
                                         Bundle args) {

        // Selects rows whose _app_is_visual is "1" and _app_category_type is "activity", with the
        // highest _app_display_number first, so that row becomes page 0.
        CursorLoader loader = new CursorLoader(
                getActivity(), InnerApp.CONTENT_URI, null,
                "_app_is_visual=? AND _app_category_type=?", new String[]{"1", "activity"},
                "_app_display_number DESC"
        );
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader,
                               Cursor cursor) {

        handleBannerCursor(cursor);

    }

    @Override
    public void onLoaderReset(
            Loader<Cursor> loader) {
        // A null cursor empties the adapter and hides the banner, so nothing keeps reading the
        // reset cursor.
        handleBannerCursor(null);

    }

    /**
     * Converts the cursor through AppCategoryDao into the adapter's items. Dots are rebuilt only
     * for a non-empty result; an empty or null one hides the whole container instead.
     */
    private void handleBannerCursor(Cursor cursor) {
        List list = new ArrayList();
        if (cursor != null && cursor.getCount() > 0) {
            list = AppCategoryDao.getInstance()
                    .toList(cursor);
            applyBanners(list);
            buildDots(list.size(), 0);
        } else {
            applyBanners(list);
        }
        if (list.size() > 0) {
            bannerContainer.setVisibility(View.VISIBLE);
            // setItems has already scheduled a tick. Calling again is harmless, because
            // startAutoScroll clears the pending message first.
            startAutoScroll();
        } else {
            bannerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Jumps back to the first page and leaves exactly one pending what=0 message, 5000 ms out.
     * Removing first stops repeated calls from stacking ticks.
     */
    private void startAutoScroll() {
        bannerPager.setCurrentItem(0);
        autoScrollHandler.removeMessages(0);
        autoScrollHandler.sendEmptyMessageDelayed(0, 5 * 1000);
    }

    @Override
    public void onStop() {
        super.onStop();
        getActivity().getSupportLoaderManager()
                .destroyLoader(loaderId);
    }

    private void applyBanners(List list) {
        bannerAdapter.setItems(list);
    }

    /**
     * Holds InnerApp entries in items and caches page views per position in viewCache. A cached
     * view is dropped in destroyItem and on every setItems.
     */
    class BannerPagerAdapter extends PagerAdapter {
        final BannerFragment fragment = BannerFragment.this;
        private HashMap viewCache = new HashMap();
        private ArrayList items = new ArrayList();

        @Override
        public int getCount() {
            if (items == null) {
                return 0;
            } else {
                return items.size();
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager destroy and re-instantiate every page on
            // notifyDataSetChanged, so a new item list always replaces the old pages.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container,
                                      int position) {
            View convertView = null;
            // The cache is consulted only for positions below its size. A position with no entry
            // yields null, and a new page is inflated and cached.
            if (position >= 0 && position < viewCache.size()) {
                convertView = (View) viewCache.get(position);
            }
            InnerApp app = (InnerApp) items.get(position);

            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.page_item_activity_banner, null);
                viewCache.put(position, convertView);
            }

            // A View can have only one parent, so a cached page still attached elsewhere is
            // detached before it is added here.
            ViewGroup parent = ((ViewGroup) convertView.getParent());
            if (parent != null) {
                parent.removeView(convertView);

            }
            convertView.setClickable(true);
            convertView.setOnClickListener(
                    new PluginDownloadClickListener(this));
            // The page layout's root must be an ActivityBannerImageView, or this cast fails.
            ActivityBannerImageView activityImg = (ActivityBannerImageView) convertView;

            container.removeView(convertView);
            container.addView(convertView);
            activityImg.setUrl("");
            activityImg.setUrl(app
                    .getBannerUrl());
            // The page's InnerApp row is carried on the view as its tag.
            activityImg.setTag(app);
            activityImg.setFocusable(false);
            activityImg.setFocusableInTouchMode(false);
            return convertView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView((View) object);
            // Dropping the entry means a page that scrolls back into range is inflated again.
            viewCache.remove(position);
        }

        public void setItems(List items) {
            this.items.clear();
            this.items.addAll(items);
            // Cached views belong to the old items, so they are discarded before the pager
            // rebuilds its pages.
            viewCache.clear();
            // the pager must learn of the new count before it scrolls (it refuses a silent change)
            notifyDataSetChanged();
            startAutoScroll();
        }
    }

}
