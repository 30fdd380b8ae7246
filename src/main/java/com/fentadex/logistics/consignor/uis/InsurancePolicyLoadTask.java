/*
 * Fetches a text value through ConsignorApi.syncDefaultText for the policy info screen. That value
 * becomes the address behind the instruction row's click handler.
 */
package com.fentadex.logistics.consignor.uis;

import android.app.Activity;

import app.consignor.api.ConsignorApi;
import task.BaseActivityTask;

class InsurancePolicyLoadTask extends BaseActivityTask {
    final ViewInsurancePolicyInfoActivity activity;

    InsurancePolicyLoadTask(ViewInsurancePolicyInfoActivity activity, Activity parentActivity) {
        super(parentActivity);
        this.activity = activity;
    }

    @Override
    protected void onResult(Exception error, Object result) throws Exception {
        String url = (String) result;
        bindPolicyLink(error, url);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return loadPolicyUrl();
    }

    protected String loadPolicyUrl() throws Exception {
        return ConsignorApi.getInstance().syncDefaultText(activity);
    }

    /**
     * The listener is installed whatever the outcome, even when error is set or url is null. In
     * that case the link listener opens its fallback page.
     */
    protected void bindPolicyLink(Exception error, String url) throws Exception {
        activity.instructionLayout.setOnClickListener(new InsurancePolicyLinkListener(this, url));
    }

    @Override
    protected void onError(Exception error) {
    }

}
