/*
 * Requests a verify code for a mobile number and picks the next login step. A reply with both a
 * code and an image URL opens a confirm dialog; otherwise the activity requests a code with its
 * own dialog. A ResultCodeException with error code 0 takes the same fallback, and every other
 * exception is rethrown to the base task.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.app.Activity;
import android.text.TextUtils;

import com.fentadex.logistics.consignor.framework.exception.ResultCodeException;

import java.util.HashMap;

import app.task.LoadingProgressTask;
import app.consignor.api.ConsignorApi;

class VerifyCodeTask extends LoadingProgressTask {
    final LoginVerifyActivity activity;
    final String mobile;

    VerifyCodeTask(LoginVerifyActivity activity, Activity context, String mobile) {
        super(context);
        this.activity = activity;
        this.mobile = mobile;
    }

    @Override
    protected Object doBackgroudJob() throws Exception {
        return requestVerifyCode();
    }

    @Override
    protected void doPostJob(final Exception e, final Object response) throws Exception {
        onVerifyCodeResult(e, (HashMap) response);
    }

    @Override
    protected void dealUnhandleException(Exception e) {

    }

    protected HashMap requestVerifyCode() throws Exception {
        return ConsignorApi.getInstance().getVerifyCode(activity, mobile);
    }

    protected void onVerifyCodeResult(Exception e, HashMap response) throws Exception {
        if (e != null) {
            if (e instanceof ResultCodeException) {
                // After this fallback the method continues to the response check, which adds
                // nothing unless a response also arrived.
                if (((ResultCodeException) e).getResultErrorCode() == 0) {
                    activity.requestCodeWithDialog(mobile);
                } else {
                    throw e;
                }
            } else {
                throw e;
            }
        }
        if (response != null) {
            String verifyCode = (String) response.get("verifyCode");
            String verifyCodeUrl = (String) response.get("verifyCodeImage");
            // Both fields are required; for example, a code with an empty image URL falls back to
            // requestCodeWithDialog.
            if (!TextUtils.isEmpty(verifyCode) && !TextUtils.isEmpty(verifyCodeUrl)) {
                activity.showConfirmDialog(verifyCodeUrl, verifyCode, mobile);
            } else {
                activity.requestCodeWithDialog(mobile);
            }
        }
    }
}
