/*
 * Negative-button callback used by the login verification screen that exits the whole application
 * through the application singleton, rather than finishing only this activity.
 */
package com.fentadex.logistics.consignor.common.ui;

import com.fentadex.logistics.consignor.LogisticsConsignorApplication;
import com.fentadex.logistics.consignor.common.ui.widget.AlertDialog2;

class ExitAppListener implements AlertDialog2.NegativeCallback {
    final LoginVerifyActivity activity;

    ExitAppListener(LoginVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNegative() {
        LogisticsConsignorApplication.getInstance().exitApp();
    }

}
