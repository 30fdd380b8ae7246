/*
 * Runs syncPolicyDetail through PolicyManager. policyId and updateTime are read from the activity
 * only when doInBackground calls loadPolicyDetail, so those fields must be set before the task
 * executes.
 */
package com.fentadex.logistics.consignor.uis;

import android.app.Activity;

import app.consignor.api.PolicyManager;
import task.BaseActivityTask;

/**
 * Sends the activity's policy id and update time to syncPolicyDetail. The result does not change the
 * screen.
 */
class InsurancePolicyTask extends BaseActivityTask {
    final ViewInsurancePolicyInfoActivity activity;

    InsurancePolicyTask(ViewInsurancePolicyInfoActivity activity, Activity parentActivity) {
        super(parentActivity);
        this.activity = activity;
    }

    @Override
    protected void onResult(Exception error, Object result) throws Exception {
        // The cast expects the background result to be a Boolean or null.
        Boolean success = (Boolean) result;
        handleResult(error, success);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return loadPolicyDetail();
    }

    protected Boolean loadPolicyDetail() throws Exception {
        return PolicyManager.getInstance().syncPolicyDetail(activity,activity.policyId,activity.updateTime);
    }

    /**
     * Left empty, so neither the success flag nor an error reaches the user; onError is empty as
     * well.
     */
    protected void handleResult(Exception error, Boolean success) throws Exception {

    }

    @Override
    protected void onError(Exception error) {
    }

}
