/*
 * Refreshes member info for the auth status screen's userId in the background. It passes the
 * update time AuthenticateDao holds for that id. Unlike the new-screen task, a true answer starts
 * nothing further here; only failures are handled.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.app.Activity;

import app.consignor.api.MemberService;
import app.provider.AuthenticateDao;
import task.ResultAsyncTask;
import com.fentadex.logistics.consignor.framework.exception.ResultCodeException;

class ViewAuthStatusTask extends ResultAsyncTask {
    final ViewAuthStatusActivity activity;

    ViewAuthStatusTask(ViewAuthStatusActivity activity, Activity hostActivity, int loadingTip, int failTip, boolean showFailToast, boolean showProgress, boolean cancelable) {
        super(hostActivity, loadingTip, failTip, showFailToast, showProgress, cancelable);
        this.activity = activity;
    }

    @Override
    protected void onResult(Exception error, Object result) throws Exception {
        this.handleAuthStatus(error, ((Boolean) result));
    }

    @Override
    protected Object doInBackground() throws Exception {
        return this.loadAuthStatus();
    }

    @Override
    protected void onError(Exception error) {
    }

    protected Boolean loadAuthStatus() throws Exception {
        // The stored time is read on the background thread right before the refresh call, keyed by
        // the same userId.
        long lastKnownUpdateTime =
                AuthenticateDao.getInstance().getUpdateTimeById(this.activity.getBaseContext(), this.activity.userId);
        return MemberService.getInstance().refreshInfo(this.activity.getBaseContext(), lastKnownUpdateTime, this.activity.userId);
    }

    protected void handleAuthStatus(Exception error, Boolean success) throws Exception {
        // A true answer skips this block. Otherwise, no error ends quietly and code -10 ends
        // quietly. Anything else, for example code -3 or a non-result exception, is rethrown.
        if(success == null || !success.booleanValue()) {
            if(error == null) {
                return;
            }

            if(!(error instanceof ResultCodeException)) {
                throw error;
            }

            // result code -10 is silently ignored
            if(((ResultCodeException)error).getResultErrorCode() == -10) {
                return;
            }
            throw error;
        }
    }
}
