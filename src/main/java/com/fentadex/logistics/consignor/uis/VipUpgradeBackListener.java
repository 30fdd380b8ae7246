/*
 * Treats a click as the back button, so the upgrade activity's own onBackPressed handling runs.
 */
package com.fentadex.logistics.consignor.uis;

import android.view.View;

class VipUpgradeBackListener implements View.OnClickListener {
    final VIPUpgradeActivity activity;

    VipUpgradeBackListener(VIPUpgradeActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
