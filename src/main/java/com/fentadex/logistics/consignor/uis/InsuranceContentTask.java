/*
 * Syncs policy types through PolicyManager for the insurance content screen and only reports
 * failures. doInBackground calls loadContent, and onResult passes the outcome to handleResult.
 */
package com.fentadex.logistics.consignor.uis;

import android.app.Activity;

import app.consignor.api.PolicyManager;
import task.BaseDialogTask;
import app.util4.UiUtils;

class InsuranceContentTask extends BaseDialogTask {
    final ViewInsuranceContentActivity activity;

    InsuranceContentTask(ViewInsuranceContentActivity activity, Activity parentActivity,
                         int startDelay, int taskBusyRate, boolean callAtEnd, boolean showDialogCanceledOnTouchOutside, boolean Cancelable) {
        super(parentActivity, startDelay, taskBusyRate, callAtEnd, showDialogCanceledOnTouchOutside, Cancelable);
        this.activity = activity;
    }

    @Override
    protected void onResult(Exception error, Object result) throws Exception {
        Boolean success = (Boolean) result;
        handleResult(error, success);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return loadContent();
    }

    protected Boolean loadContent() throws Exception {
        return PolicyManager.getInstance().syncPolicyTypes(activity, 0L);
    }

    /**
     * The returned flag is ignored. Only a non-null error gives feedback, as a toast of its
     * message; success, or a false result without an error, changes nothing on screen.
     */
    protected void handleResult(Exception error, Boolean success) throws Exception {
        if (error != null) {
            UiUtils.showToast(activity, error.getMessage());
        }
    }

    /**
     * Left empty, so errors routed here show nothing to the user.
     */
    @Override
    protected void onError(Exception error) {
    }

}
