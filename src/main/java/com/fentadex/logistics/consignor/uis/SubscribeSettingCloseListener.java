/*
 * Closes the subscription settings screen by finishing the held activity when the attached view is
 * clicked.
 */
package com.fentadex.logistics.consignor.uis;

import android.view.View;

class SubscribeSettingCloseListener implements View.OnClickListener {
    final SubscribeSettingActivity activity;

    SubscribeSettingCloseListener(SubscribeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
