/*
 * Fetches pay order info for PayActivity's insuranceItem and payType as a dialog task, keeps it on
 * the activity, and then starts payment.
 */
package com.fentadex.logistics.consignor.uis;

import android.app.Activity;

import app.consignor.api.PayManager;
import app.model.PayOrder;
import app.util4.UiUtils;

class PayInfoTask extends task.BaseDialogTask {
    final PayActivity activity;

    PayInfoTask(PayActivity host, Activity act) {
        super(act);
        activity = host;
    }

    @Override
    protected void onResult(Exception e, Object data) throws Exception {
        handlePayInfo(e, (PayOrder) data);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return fetchPayInfo();
    }

    protected PayOrder fetchPayInfo() throws Exception {
        return PayManager.getInstance().getOrderPayInfo(activity.insuranceItem, activity.payType);
    }

    protected void handlePayInfo(Exception e, PayOrder order) throws Exception {
        if (e == null && order != null) {
            // The order is stored before dispatchPay is called, so it is already set on the
            // activity by then.
            activity.payOrder = order;
            activity.dispatchPay();
        } else {
            // Any other outcome shows the exception's message in an alert dialog. onError does
            // nothing.
            UiUtils.showAlertDialog(e.getMessage(), activity);
        }
    }

    @Override
    protected void onError(Exception e) {
    }
}
