/*
 * Forwards each page selection from a ViewPager to BannerFragment.selectDot so the indicator
 * follows the visible page, and ignores scroll events.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.support.v4.view.ViewPager;

class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
    final BannerFragment owner;

    BannerPageChangeListener(BannerFragment bannerFragment) {
        owner = bannerFragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Called once for each newly selected page, with its zero-based index.
        owner.selectDot(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
