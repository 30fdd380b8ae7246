/*
 * Finishes PayConfirmActivity once the pay client reports back, handing the outcome to its caller
 * through the activity result.
 */
package com.fentadex.logistics.consignor.uis;

import android.app.Activity;
import android.content.Intent;

import pay.PayClient;
import pay.PayResult;

class PayConfirmResultCallback implements PayClient.PayResultListener {
    final PayConfirmActivity activity;

    PayConfirmResultCallback(PayConfirmActivity host) {
        activity = host;
    }

    @Override
    public void onPayResult(PayResult result) {
        // Success sets RESULT_OK with no data. Failure sets RESULT_CANCELED with the reason under
        // "reason" and "extern_pay" set to true.
        if (result.isSuccess()) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra("reason", result.getReason());
            intent.putExtra("extern_pay", true);
            activity.setResult(Activity.RESULT_CANCELED, intent);
            activity.finish();
        }
    }
}
