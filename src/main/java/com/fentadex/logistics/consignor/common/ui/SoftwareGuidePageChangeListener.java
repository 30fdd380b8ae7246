/*
 * Keeps the guide's page indicator in step with the pager by passing each newly selected page
 * position to selectDot. Scroll progress and scroll state changes are ignored.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.support.v4.view.ViewPager;

class SoftwareGuidePageChangeListener implements ViewPager.OnPageChangeListener {
    final BaseSoftwareGuideActivity activity;
    SoftwareGuidePageChangeListener(BaseSoftwareGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.selectDot(position);
    }
}
