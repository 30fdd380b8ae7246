/*
 * Hosts a tab strip and a paging container and keeps the two in step. setup copies settings from
 * ViewPagerParams, builds an adapter over the PageInfo list and configures the pager, then hands
 * the same list and pager to TitleIndicator. Scroll and selection callbacks from the pager arrive
 * here and are relayed to the indicator, so its bar and tab highlight follow the pager. They are
 * then forwarded to any listener held by the params. Each PageInfo carries a page's title, icons,
 * tips view and fragment class, creates its fragment lazily and keeps a reference to it, and
 * lookups by id scan that list in order.
 */
package com.lorvonix.lib.ui.viewpager;

import com.fentadex.logistics.consignor.R;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ai_2;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;


/**
 * 配合TitleIndicator使用的ViewPager，更加方便的对fragment进行管理和修改
 */
public class IndicatedViewPager extends LinearLayout implements ViewPager.OnPageChangeListener {

    /**
     * Put as true into each PageInfo's fragment arguments when the PageInfo is constructed; caller
     * arguments with the same key overwrite it.
     */
    public static final String RESUME_KEY = "resume_from_view_pager";
    /**
     * Returned by getPositionById when no page has the id; scrollToPosition ignores it because it
     * is below zero.
     */
    public static final int INVALID_POSITION = -1;

    /**
     * Only assigned in setup, so methods that read it need setup to have run first.
     */
    protected ViewPagerCompat viewPager;
    protected TitleIndicator indicator;
    private ViewPagerParams params;
    protected int selectedPosition = 1;
    /**
     * Replaced in setup by the list from params; the adapter and the indicator receive that same
     * list reference, so all three walk one list.
     */
    protected ArrayList<PageInfo> pageInfos = new ArrayList<PageInfo>();

    protected IndicatedPagerAdapter adapter = null;

    public IndicatedViewPager(Context context) {
        super(context);
        initView(context);
    }

    public IndicatedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Clears any children before inflating, so the pager and indicator looked up by id come
        // from this layout.
        removeAllViews();
        inflate(context, R.layout.layout_ui_common_indicated_view_pager, this);
        indicator = (TitleIndicator) findViewById(R.id.pagerindicator);
        // Kept hidden until setup has configured it and created its tabs.
        indicator.setVisibility(View.GONE);
    }

    /**
     * 将指示器置于最前
     */
    private void bringIndicatorToFront() {
        if (indicator != null && indicator.getParent() != null) {
            ViewGroup vg = (ViewGroup) indicator.getParent();
            // Acts only when the indicator is the first child; bringChildToFront moves it to the
            // end of the parent's child order, which is how the bottom position is produced.
            if (vg.getChildAt(0) == indicator) {
                vg.bringChildToFront(indicator);
            }
        }
    }

    /**
     * 初始化
     *
     * @param params          参数
     * @param defaultIndex    默认位置，>0有效
     */
    public void setup(@NonNull ViewPagerParams params, @NonNull FragmentManager fragmentManager, int defaultIndex) {
        this.params = params;
        // Zero or negative inputs become 0, e.g. -1 gives 0 while 2 stays 2.
        defaultIndex = (defaultIndex > 0) ? defaultIndex : 0;
        pageInfos = params.getPageInfos();
        // Height and background from params are applied only when set (positive height, non-zero
        // colour); otherwise the layout's values stay.
        if (params.getIndicatorHeight() > 0) {
            indicator.getLayoutParams().height = params.getIndicatorHeight();
        }
        if (params.getIndicatorBackgroundColor() != 0) {
            indicator.setBackgroundColor(params.getIndicatorBackgroundColor());
        }
        if (params.getIndicatorPosition() == ViewPagerParams.IndicatorPosition.BOTTOM) {
            bringIndicatorToFront();
        }
        indicator.setVisibility(View.VISIBLE);
        adapter = new IndicatedPagerAdapter(getContext(), fragmentManager, pageInfos);
        viewPager = (ViewPagerCompat) findViewById(R.id.pager);
        viewPager.addOnPageChangeListener(this);
        // The adapter must be attached before indicator.setup below, because selecting the default
        // tab there calls setCurrentItem on this pager.
        viewPager.setAdapter(adapter);
        viewPager.setPageMargin(params.getPageMargin());
        // A limit from 0 up to the page count is used as given; anything else, e.g. 7 for four
        // pages, falls back to the page count, keeping every page alive.
        if (params.getOffscreenPageLimit() >= 0 && params.getOffscreenPageLimit() <= pageInfos.size()) {
            viewPager.setOffscreenPageLimit(params.getOffscreenPageLimit());
        } else {
            viewPager.setOffscreenPageLimit(pageInfos.size());
        }
        indicator.setup(defaultIndex, pageInfos, viewPager, params);
        if (!params.isSwipeEnabled()) {
            //不可左右滑动
            viewPager.setViewTouchMode(true);
        }
        viewPager.setCurrentItem(defaultIndex, false);
        selectedPosition = defaultIndex;
        // Because getItemPosition reports every page as changed, this makes the pager request each
        // page again.
        adapter.notifyDataSetChanged();
        viewPager.invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Text colours are blended between the current tab and its neighbour only when gradient
        // colouring is on.
        if (params.isTextColorGradient()) {
            indicator.setScrollProgress(getCurrentPosition(), position, positionOffset);
        }
        // Converts the page position to an absolute pixel offset; e.g. width 1080, margin 0,
        // position 1 and 540 pixels give 1620, which TitleIndicator scales down to move its bar.
        indicator.setScrollOffset(
                position * (viewPager.getWidth() + viewPager.getPageMargin()) + positionOffsetPixels);
        if (params != null && params.getPageChangeListener() != null) {
            params.getPageChangeListener().onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab highlight on the page the pager settled on; selectTab ignores a position
        // that is already current.
        indicator.selectTab(position);
        if (params != null && params.getPageChangeListener() != null) {
            params.getPageChangeListener().onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (params != null && params.getPageChangeListener() != null) {
            params.getPageChangeListener().onPageScrollStateChanged(state);
        }
    }

    public PageInfo getCurPageInfo() {
        // Needs setup to have run, since viewPager is only assigned there.
        return pageInfos == null ? null : pageInfos.get(viewPager.getCurrentItem());
    }

    public int getCurrentPosition() {
        return pageInfos == null ? -1 : viewPager.getCurrentItem();
    }

    /**
     * 通过id显示提示视图
     */
    public void smoothSelectById(int id) {
        int position = getPositionById(id);
        // An unknown id gives -1, for which the indicator finds no tab and does nothing.
        smoothSelectPosition(position);
    }

    /**
     * 通过位置显示提示视图
     */
    public void smoothSelectPosition(int position) {
        indicator.setTipsVisible(position, true);
    }

    /**
     * 通过id隐藏提示视图
     */
    public void selectById(int id) {
        int position = getPositionById(id);
        selectPosition(position);
    }

    /**
     * 通过位置隐藏提示视图
     */
    public void selectPosition(int position) {
        indicator.setTipsVisible(position, false);
    }

    /**
     * Supplies fragments from the shared PageInfo list; each page's fragment is built once by its
     * PageInfo and cached there.
     */
    public class IndicatedPagerAdapter extends ai_2 {
        ArrayList<PageInfo> pageInfos = null;
        Context context = null;

        IndicatedPagerAdapter(@NonNull Context c, @NonNull FragmentManager fm, @NonNull ArrayList<PageInfo> infos) {
            super(fm);
            pageInfos = infos;
            context = c;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment result = null;
            // Positions past the end of the list, or null entries, yield null instead of throwing.
            if (pageInfos != null && position < pageInfos.size()) {
                PageInfo page = pageInfos.get(position);
                if (page != null) {
                    result = page.createFragment(context);
                }
            }
            return result;
        }

        @Override
        public int getItemPosition(Object obj) {
            // Reports every page as changed, so after notifyDataSetChanged the pager asks for each
            // page again rather than keeping the old one in place.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            // A null or empty list gives 0; otherwise the list size.
            return (pageInfos == null || pageInfos.size() <= 0) ? 0 : pageInfos.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PageInfo pageInfo = pageInfos.get(position);
            // Stores the fragment the superclass returns on the PageInfo, so getFragment returns
            // the one the pager holds.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            pageInfo.fragment = fragment;
            return fragment;
        }


    }

    /**
     * 通过id获取位置
     */
    public int getPositionById(int id) {
        // Linear scan returning the first match, so with duplicate ids only the first page is
        // reachable; -1 when none matches.
        int size = pageInfos.size();
        for (int i = 0; i < size; i++) {
            PageInfo pageInfo = pageInfos.get(i);
            if (pageInfo.getId() == id) {
                return i;
            }
        }
        return INVALID_POSITION;
    }

    /**
     * 根据Id找到page info
     */
    public PageInfo findPageInfoById(int pageId) {
        // Same first-match scan as getPositionById, but it tolerates a null list and returns null
        // when nothing matches.
        if (pageInfos != null) {
            int size = pageInfos.size();
            for (int i = 0; i < size; i++) {
                PageInfo pageInfo = pageInfos.get(i);
                if (pageInfo.getId() == pageId) {
                    return pageInfo;
                }
            }
        }
        return null;
    }

    /**
     * 滚动到某个ID
     */
    public void scrollToId(int id) {
        int position = getPositionById(id);
        scrollToPosition(position);
    }

    /**
     * 滚动到某个位置
     */
    public void scrollToPosition(int position) {
        // Out-of-range positions, including -1 from an unknown id, are ignored; valid ones jump
        // without animation.
        if (position >= 0 && position < pageInfos.size()) {
            viewPager.setCurrentItem(position, false);
        }
    }

    /**
     * Describes one page; only Builder can create it, and build insists on a fragment class and a
     * title.
     */
    public static class PageInfo {

        private String title = null;
        private Fragment fragment = null;
        private Class<? extends Fragment> fragmentClass = null;
        private Bundle arguments = new Bundle();
        private int id;
        private View tipsView;
        /**
         * Drawable resource ids for the tab title's compound drawables; 0 means no drawable on
         * that side.
         */
        private int drawableLeft;
        private int drawableTop;
        private int drawableRight;
        private int drawableBottom;

        private PageInfo() {
            arguments.putBoolean(RESUME_KEY, true);
        }

        View getTipsView() {
            return tipsView;
        }

        int getId() {
            return id;
        }

        String getTitle() {
            return title;
        }

        int getDrawableLeft() {
            return drawableLeft;
        }

        int getDrawableTop() {
            return drawableTop;
        }

        int getDrawableRight() {
            return drawableRight;
        }

        int getDrawableBottom() {
            return drawableBottom;
        }

        private Fragment createFragment(@NonNull Context context) {
            // Creates the fragment only on the first call, from fragmentClass and arguments, then
            // returns the same instance; fragmentClass must be set, which build enforces.
            if (fragment == null) {
                fragment = Fragment.instantiate(context, fragmentClass.getName(), arguments);
            }
            return fragment;
        }

        public Fragment getFragment() {
            return fragment;
        }

        /**
         * Fills a single PageInfo; build returns that same instance, so setters called after build
         * still change it.
         */
        public static class Builder {
            PageInfo info = new PageInfo();

            public Builder(int id) {
                setId(id);
            }

            public Builder setTipsView(View tipsView) {
                info.tipsView = tipsView;
                return this;
            }

            public Builder setId(int id) {
                info.id = id;
                return this;
            }

            public Builder setTitle(String title) {
                info.title = title;
                return this;
            }

            public Builder setDrawableLeft(int drawableLeft) {
                info.drawableLeft = drawableLeft;
                return this;
            }

            public Builder setDrawableTop(int drawableTop) {
                info.drawableTop = drawableTop;
                return this;
            }

            public Builder setDrawableRight(int drawableRight) {
                info.drawableRight = drawableRight;
                return this;
            }

            public Builder setDrawableBottom(int drawableBottom) {
                info.drawableBottom = drawableBottom;
                return this;
            }

            public Builder setFragmentClass(@NonNull Class<? extends Fragment> fragmentClass) {
                info.fragmentClass = fragmentClass;
                return this;
            }

            public Builder putFloatArgument(@NonNull String key, float value) {
                this.info.arguments.putFloat(key, value);
                return this;
            }

            public Builder putDoubleArgument(@NonNull String key, double value) {
                this.info.arguments.putDouble(key, value);
                return this;
            }

            public Builder putBooleanArgument(@NonNull String key, boolean value) {
                this.info.arguments.putBoolean(key, value);
                return this;
            }

            public Builder putStringArgument(@NonNull String key, @NonNull String value) {
                this.info.arguments.putString(key, value);
                return this;
            }

            public Builder putIntArgument(@NonNull String key, int value) {
                this.info.arguments.putInt(key, value);
                return this;
            }

            public Builder putLongArgument(@NonNull String key, long value) {
                this.info.arguments.putLong(key, value);
                return this;
            }

            /**
             * Copies every entry from the given Bundle, overwriting existing keys, RESUME_KEY
             * included.
             */
            public Builder putAllArguments(@NonNull Bundle arguments) {
                this.info.arguments.putAll(arguments);
                return this;
            }


            public PageInfo build() {
                // Both checks throw, since the adapter needs the class to create a fragment and
                // the indicator needs the title for the tab text.
                if (info.fragmentClass == null) {
                    throw new RuntimeException("no fragment class specified in the pageInfo");
                }
                if (info.title == null) {
                    throw new RuntimeException("no text specified to show in the pageInfo");
                }
                return info;
            }
        }
    }

}
