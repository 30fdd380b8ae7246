/*
 * Positive-button callback for a dialog on the login verification screen: confirming exits this
 * app, then opens the main app through InstalledAppUtils.
 */
package com.fentadex.logistics.consignor.common.ui;

import app.util3.InstalledAppUtils;
import com.fentadex.logistics.consignor.LogisticsConsignorApplication;
import com.fentadex.logistics.consignor.common.ui.widget.AlertDialog2;

class OpenDriverAppListener implements AlertDialog2.PositiveCallback {
    final LoginVerifyActivity activity;

    OpenDriverAppListener(LoginVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive() {
        // Exit is requested first, yet the activity is still passed to the launch call afterwards.
        LogisticsConsignorApplication.getInstance().exitApp();
        InstalledAppUtils.launchMainApp(activity);
    }

}
