/*
 * Submits a refund for the activity's order id in the background and reports the outcome on the
 * refund screen. doInBackground's Boolean is cast and passed to the typed onResult. Success shows
 * a dialog whose OK button and cancel both finish the activity; a ResultCodeException maps known
 * codes to alert messages, and any other exception is rethrown.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.app.Activity;
import android.app.AlertDialog;

import app.consignor.api.AccountRepository;
import app.util4.UiUtils;
import task.ActivityAsyncTask;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.framework.exception.ResultCodeException;

class RefundTask extends ActivityAsyncTask {
    final RefundActivity activity;

    RefundTask(RefundActivity activity, Activity context) {
        super(context);
        this.activity = activity;
    }

    protected Boolean submitRefund() throws Exception {
        // The order id is read from the activity when the task runs, so it must be set before
        // execution.
        return AccountRepository.getProvider().refund(activity.getBaseContext(), activity.orderId);
    }

    @Override
    protected void onResult(Exception e, Object o) throws Exception {
        onResult(e, (Boolean) o);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return submitRefund();
    }

    protected void onResult(Exception e, Boolean data) throws Exception {
        // A null or false result with no exception shows nothing.
        if (data != null && data.equals(true)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(R.string.refund_success);
            builder.setPositiveButton(R.string.ok, new RefundOkListener(this)).setOnCancelListener(
                    new RefundCancelListener(this));
            builder.show();
        }
        else if (e != null) {
            if (e instanceof ResultCodeException) {
                ResultCodeException rce = (ResultCodeException) e;
                int resultCode = rce.getResultErrorCode();

                // Codes -9, -13 and -18 each show their own stored message; any other result code
                // ends here with no message.
                switch (resultCode) {
                case -9:
                    UiUtils.showAlertMessage(R.string.fail_refund_already_done, activity);
                    break;
                case -13:
                    UiUtils.showAlertMessage(R.string.fail_refund_not_owner, activity);
                    break;
                case -18:
                    UiUtils.showAlertMessage(R.string.fail_fund_not_enough, activity);
                    break;
                default:
                    break;
                }
            }
            else {
                // Only exceptions that are not ResultCodeException leave onResult.
                throw e;
            }
        }
    }

    @Override
    protected void onError(Exception e) {
    }

}
