/*
 * Negative button of the pay result dialog, which closes the result screen without any further
 * navigation.
 */
package com.fentadex.logistics.consignor.uis;

import com.fentadex.logistics.consignor.common.ui.widget.AlertDialog2;

class PayResultCloseListener implements AlertDialog2.NegativeCallback {

    final PayResultDialogActivity activity;

    PayResultCloseListener(PayResultDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNegative() {
        activity.finish();
    }

}
