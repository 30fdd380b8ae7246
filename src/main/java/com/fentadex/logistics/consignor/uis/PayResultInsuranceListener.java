/*
 * Positive button of the pay result dialog. It opens the user's insurance list and then finishes
 * the result screen, so back does not return here.
 */
package com.fentadex.logistics.consignor.uis;

import android.content.Intent;

import com.fentadex.logistics.consignor.common.ui.widget.AlertDialog2;

class PayResultInsuranceListener implements AlertDialog2.PositiveCallback {

    final PayResultDialogActivity activity;

    PayResultInsuranceListener(PayResultDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive() {
        activity.startActivity(new Intent(activity, ViewMyInsuranceListActivity.class));
        activity.finish();
    }

}
