/*
 * Starts a push-status change for the current subscription when clicked.
 */
package com.fentadex.logistics.consignor.uis;

import android.view.View;

class SubscribeSettingSaveListener implements View.OnClickListener {
    final SubscribeSettingActivity activity;


    SubscribeSettingSaveListener(SubscribeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // subId must hold an underscore followed by a number, so "sub_42" yields 42. With no
        // underscore, ArrayIndexOutOfBoundsException is thrown; a non-numeric part throws
        // NumberFormatException.
        long subId = Long.valueOf(activity.subId.split("_")[1]);
        new SubscribeSettingModifyTask(this, activity, subId, v).execute();
    }
}
