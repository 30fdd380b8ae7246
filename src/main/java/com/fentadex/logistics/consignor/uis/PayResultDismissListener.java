/*
 * Positive button of the pay result dialog, which just finishes the result screen, so the user
 * returns to the previous one.
 */
package com.fentadex.logistics.consignor.uis;

import com.fentadex.logistics.consignor.common.ui.widget.AlertDialog2;

class PayResultDismissListener implements AlertDialog2.PositiveCallback {

    final PayResultDialogActivity activity;

    PayResultDismissListener(PayResultDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive() {
        activity.finish();
    }

}
