/*
 * Handles a dialog button on the payment confirmation screen by marking the screen cancelled and
 * closing it.
 */
package com.fentadex.logistics.consignor.uis;

import android.app.Activity;
import android.content.DialogInterface;

class PayConfirmBackListener implements DialogInterface.OnClickListener {

    final PayConfirmActivity activity;

    PayConfirmBackListener(PayConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The result is set before finish so the caller that started this screen receives
        // RESULT_CANCELED.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

}
