/*
 * Handles clicks on a view of the About screen: each click adds a placeholder object to
 * activity.items, and once ten have gathered it sends message 0 at once and, on debug builds,
 * opens the server config dialog.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.view.View;

import app.util4.DeviceInfo;
import app.util4.UiUtils;

class AboutEasterEggListener implements View.OnClickListener {
    final AboutActivity activity;
    AboutEasterEggListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.items.add(new Object());
        // Only one delayed message 0 is queued at a time, so the 2000 ms timer runs from the first
        // click of a burst and later clicks do not restart it.
        if(!activity.handler.hasMessages(0)) {
            activity.handler.sendEmptyMessageDelayed(0, 2000);
        }

        // ten clicks in a row open the server config dialog on debug builds
        if(activity.items.size() >= 10) {
            activity.handler.sendEmptyMessage(0);
            if(DeviceInfo.isDebugBuild(activity.getApplicationContext())) {
                UiUtils.showServerConfigDialog(activity);
            }
        }
    }
}
