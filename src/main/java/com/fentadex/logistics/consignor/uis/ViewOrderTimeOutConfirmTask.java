/*
 * Asks AccountRepository.delayOrder to extend the activity's order behind a BaseDialogTask dialog
 * and reports the outcome on ViewOrderTimeOutInfoActivity.
 */
package com.fentadex.logistics.consignor.uis;

import android.app.Activity;

import app.consignor.api.AccountRepository;
import app.util4.UiUtils;
import task.BaseDialogTask;

class ViewOrderTimeOutConfirmTask extends BaseDialogTask {
    final ViewOrderTimeOutInfoActivity activity;

    /**
     * Dialog settings are forwarded to BaseDialogTask; orderId is read from the activity when the
     * background call runs, not here.
     */
    ViewOrderTimeOutConfirmTask(ViewOrderTimeOutInfoActivity activity, Activity host, int titleResId,
                                int messageResId, boolean showDialog, boolean cancelable, boolean canceledOnTouchOutside) {
        super(host, titleResId, messageResId, showDialog, cancelable, canceledOnTouchOutside);
        this.activity = activity;
    }

    @Override
    protected void onResult(Exception exception, Object result) throws Exception {
        handleSubmitResult(exception, (Boolean) result);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return submitTimeOut();
    }

    /**
     * Its Boolean reaches handleSubmitResult only through the cast in onResult.
     */
    protected Boolean submitTimeOut() throws Exception {
        return AccountRepository.getProvider().delayOrder(activity.orderId);
    }

    /**
     * Success means only that no exception occurred; the returned Boolean is never checked. On
     * success the screen closes with RESULT_OK; otherwise the exception message is toasted
     * and the screen stays open.
     */
    protected void handleSubmitResult(Exception exception, Boolean result) throws Exception {
        if (exception == null) {
            UiUtils.showToast(activity, "续约成功");
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            UiUtils.showToast(activity, exception.getMessage());
        }
    }

    /**
     * Empty; the exception case already shows its message as a toast in handleSubmitResult.
     */
    @Override
    protected void onError(Exception exception) {

    }
}
