/*
 * Syncs the policy list through PolicyManager for the insurance list fragment. The activity is
 * taken from the fragment when the background work runs, and the list view itself is not touched
 * here.
 */
package com.fentadex.logistics.consignor.uis;

import android.app.Activity;

import app.consignor.api.PolicyManager;
import task.BaseActivityTask;

class MyInsuranceListTask extends BaseActivityTask {
    final ViewMyInsuranceListActivity.InsuranceListFragment fragment;

    MyInsuranceListTask(ViewMyInsuranceListActivity.InsuranceListFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    protected void onResult(Exception error, Object result) throws Exception {
        Boolean success = (Boolean) result;
        checkInsuranceList(error, success);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return queryInsuranceList();
    }

    protected Boolean queryInsuranceList() throws Exception {
        return PolicyManager.getInstance().syncPolicies(fragment.getActivity());
    }

    /**
     * Any result other than Boolean.TRUE, including null, rethrows the received error to the base
     * task; TRUE returns quietly.
     */
    protected void checkInsuranceList(Exception error, Boolean success) throws Exception {
        if (success == null || !success.equals(Boolean.TRUE)) {
            throw error;
        }
    }

    @Override
    protected void onError(Exception error) {
    }
}
