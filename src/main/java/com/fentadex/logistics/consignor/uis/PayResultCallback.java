package com.fentadex.logistics.consignor.uis;

import pay.PayClient;
import pay.PayResult;

/**
 * Passes the pay client's outcome to PayActivity: success shows the success result, and failure
 * shows the fail result with the reason from PayResult.
 */
class PayResultCallback implements  PayClient.PayResultListener{
    final PayActivity activity;
    PayResultCallback(PayActivity host){
        activity = host;
    }

    @Override
    public void onPayResult(PayResult result) {
        if (result.isSuccess()) {
            activity.showSuccessResult();
        } else {
            activity.showFailResult(result.getReason());
        }
    }

}
