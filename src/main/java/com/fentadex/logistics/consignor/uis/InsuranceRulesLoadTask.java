/*
 * Fetches an address through ConsignorApi.syncDefaultText and loads it into the insurance content
 * screen's web view. doInBackground calls loadInsuranceRulesUrl, and onResult passes the string to
 * openInsuranceRules.
 */
package com.fentadex.logistics.consignor.uis;

import android.app.Activity;
import android.text.TextUtils;

import app.consignor.api.ConsignorApi;
import task.BaseActivityTask;

class InsuranceRulesLoadTask extends BaseActivityTask {
    final ViewInsuranceContentActivity activity;

    InsuranceRulesLoadTask(ViewInsuranceContentActivity activity, Activity parentActivity) {
        super(parentActivity);
        this.activity = activity;
    }

    @Override
    protected void onResult(Exception error, Object result) throws Exception {
        String url = (String) result;
        openInsuranceRules(error, url);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return loadInsuranceRulesUrl();
    }

    protected String loadInsuranceRulesUrl() throws Exception {
        // Passes the activity's base context, whereas InsurancePolicyLoadTask passes its activity
        // directly.
        return ConsignorApi.getInstance().syncDefaultText(activity.getBaseContext());
    }

    /**
     * The error argument is not examined: a null or empty address loads a fixed fallback page, and
     * any other string is loaded as given.
     */
    protected void openInsuranceRules(Exception error, String url) throws Exception {
        if (!TextUtils.isEmpty(url)) {
            activity.view.loadUrl(url);
        } else {
            activity.view.loadUrl("http://image.consignor.example/insurance/insurance-rules.html");
        }
    }

    @Override
    protected void onError(Exception error) {
    }

}
