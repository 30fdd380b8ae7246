/*
 * Sends the VIP application, made of the address fields given to the constructor and the
 * activity's cardBitmap, through UserService.submitAuth behind a BaseDialogTask dialog.
 * handleApplyResult decides by the exception alone. No exception closes the screen with RESULT_OK,
 * and error code -9 opens the already-submitted dialog. Other result codes show the server's
 * message as a toast, and other exceptions show a fixed text.
 */
package com.fentadex.logistics.consignor.uis;

import android.app.Activity;

import app.util4.UiUtils;
import app.consignor.api.UserService;
import com.fentadex.logistics.consignor.framework.exception.ResultCodeException;
import task.BaseDialogTask;

class VipApplySubmitTask extends BaseDialogTask {
    final String address;
    final String companyName;
    final String street;
    final String landlines;
    final String county;
    final VipApplyActivity activity;
    /**
     * The text fields are fixed when the task is built, while cardBitmap is read from the activity
     * only when submitVipApply runs.
     */
    VipApplySubmitTask(VipApplyActivity activity, Activity host, int titleResId, int messageResId, boolean showDialog, boolean cancelable, boolean canceledOnTouchOutside, String address, String companyName, String street, String landlines, String county) {
        super(host, titleResId, messageResId, showDialog, cancelable, canceledOnTouchOutside);
        this.activity = activity;
        this.address = address;
        this.companyName = companyName;
        this.street = street;
        this.landlines = landlines;
        this.county = county;
    }

    @Override
    protected void onResult(Exception exception, Object result) throws Exception {
        handleApplyResult(exception, (Boolean)result);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return submitVipApply();
    }

    protected Boolean submitVipApply() throws Exception {
        return UserService.getInstance().submitAuth(this.address, this.companyName, this.street, this.landlines, this.county, this.activity.cardBitmap);
    }

    protected void handleApplyResult(Exception exception, Boolean result) throws Exception {
        // The returned Boolean is never checked; a call that completes without an exception counts
        // as success.
        if (exception == null) {
            this.activity.setResult(Activity.RESULT_OK);
            this.activity.finish();
        } else if ((exception instanceof ResultCodeException)) {
            int errorCode = ((ResultCodeException)exception).getResultErrorCode();
            if (errorCode == -9) {
                this.activity.showAlreadySubmittedDialog();
            } else {
                UiUtils.showToast(this.activity, exception.getMessage());
            }
        } else {
            UiUtils.showToast(this.activity, "其它错误");
        }
    }

    /**
     * handleApplyResult already reports each exception it receives.
     */
    @Override
    protected void onError(Exception exception) {

    }
}
