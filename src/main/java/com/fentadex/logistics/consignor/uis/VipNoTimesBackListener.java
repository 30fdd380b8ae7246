/*
 * Treats a click as the back button, so the VIP activity's own onBackPressed handling runs.
 */
package com.fentadex.logistics.consignor.uis;

import android.view.View;

class VipNoTimesBackListener implements View.OnClickListener {
    final VIPNoTimesActivity activity;

    VipNoTimesBackListener(VIPNoTimesActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
