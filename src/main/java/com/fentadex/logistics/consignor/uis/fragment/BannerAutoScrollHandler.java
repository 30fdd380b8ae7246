/*
 * Auto-scrolls the owner fragment's banner pager: each message with what 0 moves one page forward
 * and posts itself again five seconds later.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.os.Handler;
import android.os.Message;

class BannerAutoScrollHandler extends Handler {
    final BannerFragment owner;

    BannerAutoScrollHandler(BannerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0 && owner.bannerAdapter.getCount() > 0) {
            int index = owner.bannerPager.getCurrentItem();
            // The index wraps past the last page: with 3 pages, index 2 becomes 0.
            index = (index + 1) % owner.bannerAdapter.getCount();
            owner.bannerPager.setCurrentItem(index);
            sendEmptyMessageDelayed(0, 5000);
        }
    }
}
