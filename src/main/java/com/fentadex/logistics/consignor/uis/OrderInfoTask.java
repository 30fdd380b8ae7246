/*
 * Creates a payment for PayConfirmActivity.orderInfo in the background, using type 2 and the
 * activity's payMethod, through the account provider's createPayment. On success, the returned
 * "orderInfo" string is stored as activity.contractUrl and openAlipayUrl is called. Result-code
 * failures are mapped to dialogs.
 */
package com.fentadex.logistics.consignor.uis;

import android.app.Activity;

import app.confirm.PaymentRequest;
import app.consignor.api.AccountRepository;
import app.util4.UiUtils;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.framework.exception.ResultCodeException;

import java.util.HashMap;

class OrderInfoTask extends task.BaseActivityTask {
    final PayConfirmActivity activity;
    
    OrderInfoTask(PayConfirmActivity host, Activity act) {
        super(act);
        activity = host;
    }

    @Override
    protected void onResult(Exception e, Object data) throws Exception {
        handleOrderInfo(e, (HashMap) data);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return fetchOrderInfo();
    }

    protected HashMap fetchOrderInfo() throws Exception {
        int amount = 0;
        // When the debug_flag string resource is "1", the amount is cast to int and then
        // integer-divided by 100, so 12345 becomes 123. Otherwise the cast value is sent as is.
        if (activity.getString(R.string.debug_flag).equals("1"))
            amount = (int) activity.orderInfo.getAmount() / 100;
        else
            amount = (int) activity.orderInfo.getAmount();

        PaymentRequest req = new PaymentRequest(activity.orderInfo.getOrderId(),
                activity.orderInfo.getPayerId(),
                2,
                amount,
                activity.payMethod);
        return AccountRepository.getProvider().createPayment(req);
    }

    protected void handleOrderInfo(Exception e, HashMap map) throws Exception {
        // A null or empty map that arrives without an exception matches neither branch, and
        // nothing happens.
        if (e == null && map != null && !map.isEmpty()) {
            activity.contractUrl = (String) map.get("orderInfo");
            activity.openAlipayUrl();
        } else if (e != null) {
            if (e instanceof ResultCodeException) {
                ResultCodeException resultException = (ResultCodeException) e;
                // Code -17 shows the warranted dialog, -18 the insufficient balance dialog, and
                // -12 the pay_too_much alert. Other codes show the exception's message in an error
                // dialog, and exceptions of any other type are rethrown.
                if (resultException.getResultErrorCode() == -17) {
                    activity.showWarrantedDialog();
                } else if (resultException.getResultErrorCode() == -18) {
                    activity.showInsufficientBalanceDialog();
                } else if (resultException.getResultErrorCode() == -12) {
                    UiUtils.showAlertMessage(R.string.pay_too_much, activity);
                }  else {
                    activity.showErrorDialog(resultException.getMessage());
                }
            } else {
                throw e;
            }
        }
    }

    @Override
    protected void onError(Exception e) {
        // Errors that reach the base task show the fixed pay_fail alert.
        UiUtils.showAlertMessage(R.string.pay_fail, activity);
    }
}
