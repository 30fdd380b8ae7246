/*
 * Creates a payment for the activity's current order and opens the returned trade. queryPayResult
 * builds a PaymentRequest from orderInfo and payMethod and sends it through AccountRepository's
 * provider. handlePayResult either maps a failure to a dialog or stores the trade number and opens
 * the pay page.
 */
package com.fentadex.logistics.consignor.uis;

import android.app.Activity;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.framework.exception.ResultCodeException;
import task.BaseActivityTask;
import app.util4.UiUtils;
import app.confirm.PaymentRequest;
import app.consignor.api.AccountRepository;

import java.util.HashMap;

class PayConfirmQueryTask extends BaseActivityTask {

    final PayConfirmActivity activity;

    PayConfirmQueryTask(PayConfirmActivity activity, Activity owner) {
        super(owner);
        this.activity = activity;
    }

    @Override
    protected void onResult(Exception error, Object returnValue) throws
            Exception {
        handlePayResult(error, (HashMap) returnValue);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return queryPayResult();
    }

    protected HashMap queryPayResult() throws Exception {

        // The amount is cast to int, which drops any fraction. When debug_flag is "1" it is also
        // divided by 100, so 12345 becomes 123.
        int money = (int) activity.orderInfo.getAmount();
        if (activity.getString(R.string.debug_flag).equals("1")) {
            money /= 100;
        }
        return AccountRepository.getProvider().createPayment(new
                PaymentRequest(activity.orderInfo.getOrderId(), activity.orderInfo.getOrderType(),
                3, money, activity.payMethod));
    }

    protected void handlePayResult(Exception error, HashMap returnValue)
            throws Exception {

        // A null or empty map counts as a failure just like an exception does. With no exception
        // the method simply returns and shows nothing.
        if (error != null || returnValue == null || returnValue.isEmpty()) {
            if (error instanceof ResultCodeException) {
                ResultCodeException codeException = (ResultCodeException) error;
                // Each known code gets its own activity dialog. Any other code shows the server's
                // message.
                if (codeException.getResultErrorCode() == -17) {
                    activity.showWarrantedDialog();
                } else if (codeException.getResultErrorCode() == -18) {
                    activity.showInsufficientBalanceDialog();
                } else if (codeException.getResultErrorCode() == -12) {
                    UiUtils.showAlertMessage(R.string.pay_too_much,
                            activity);
                } else {
                    activity.showErrorDialog(codeException.getMessage());
                }
            } else if (error != null) {
                // Exceptions that carry no result code are rethrown to the base task.
                throw error;
            }
            return;
        }

        // payUrl is set before openUnionPayUrl is called.
        activity.payUrl = (String)returnValue.get("tradeNumber");
        activity.openUnionPayUrl();
    }

    @Override
    protected void onError(Exception error) {
        UiUtils.showAlertMessage(R.string.pay_fail, activity);
    }

}
