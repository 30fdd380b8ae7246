/*
 * Handles the exit button of a dialog on the payment confirmation screen by reporting
 * RESULT_CANCELED to the caller and finishing.
 */
package com.fentadex.logistics.consignor.uis;

import android.app.Activity;
import android.content.DialogInterface;

class PayConfirmExitListener implements DialogInterface.OnClickListener {

    final PayConfirmActivity activity;

    PayConfirmExitListener(PayConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

}
