/*
 * Handles a cancelled dialog on the payment confirmation screen, for example a back press, by
 * reporting RESULT_CANCELED and closing.
 */
package com.fentadex.logistics.consignor.uis;

import android.app.Activity;
import android.content.DialogInterface;

class PayConfirmCancelListener implements DialogInterface.OnCancelListener {

    final PayConfirmActivity activity;

    PayConfirmCancelListener(PayConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // Same outcome as the button listeners, so dismissing the dialog cannot leave the screen
        // open without a result.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

}
