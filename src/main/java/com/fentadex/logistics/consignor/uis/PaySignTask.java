/*
 * Submits the fee for PayConfirmActivity.orderInfo in the background and finishes the activity
 * with success when the provider returns true. Result-code failures are mapped to dialogs, and
 * pay_fail is shown when an error reaches onError.
 */
package com.fentadex.logistics.consignor.uis;

import android.app.Activity;

import app.confirm.PayRequest;
import app.consignor.api.AccountRepository;
import app.util4.UiUtils;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.framework.exception.ResultCodeException;

class PaySignTask extends task.BaseActivityTask {
    final PayConfirmActivity activity;
    
    PaySignTask(PayConfirmActivity host, Activity act) {
        super(act);
        activity = host;
    }

    @Override
    protected void onResult(Exception e, Object data) throws Exception {
        handlePaySign(e, (Boolean) data);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return fetchPaySign();
    }

    protected Boolean fetchPaySign() throws Exception {
        // The order amount is passed unchanged here. OrderInfoTask and PrepayTask instead check
        // debug_flag and may divide it by 100.
        PayRequest req = new PayRequest(activity.orderInfo.getAmount(),
                activity.orderInfo.getDriverId(),
                activity.orderInfo.getOrderId(),
                activity.orderInfo.getPayerId(),
                activity.payMethod);
        return AccountRepository.getProvider().submitFee(req);
    }

    protected void handlePaySign(Exception e, Boolean success) throws Exception {
        // A null or false result without an exception matches neither branch, and nothing happens.
        if (e == null && success != null && success.equals(true)) {
            activity.finishWithSuccess();
        } else if (e != null) {
            if (e instanceof ResultCodeException) {
                ResultCodeException resultException = (ResultCodeException) e;
                // Codes -17, -18 and -12 get the warranted, insufficient balance and pay_too_much
                // responses. Other codes show the exception's message in an error dialog, and
                // exceptions of other types are rethrown.
                if (resultException.getResultErrorCode() == -17) {
                    activity.showWarrantedDialog();
                } else if (resultException.getResultErrorCode() == -18) {
                    activity.showInsufficientBalanceDialog();
                } else if (resultException.getResultErrorCode() == -12) {
                    UiUtils.showAlertMessage(R.string.pay_too_much, activity);
                } else {
                    activity.showErrorDialog(resultException.getMessage());
                }
            } else {
                throw e;
            }
        }
    }

    @Override
    protected void onError(Exception e) {
        UiUtils.showAlertMessage(R.string.pay_fail, activity);
    }
}
