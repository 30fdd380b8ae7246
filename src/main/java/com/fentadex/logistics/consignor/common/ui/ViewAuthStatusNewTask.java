/*
 * Refreshes member info for the new auth status screen's driverId in the background. It passes the
 * update time stored in AuthenticateDao for that id. A true answer calls loadDealHistory on the
 * screen. A false or null answer with no error ends quietly. ResultCodeException code -10 also
 * ends quietly, and every other error is rethrown.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.app.Activity;

import app.consignor.api.MemberService;
import app.provider.AuthenticateDao;
import task.ResultAsyncTask;
import com.fentadex.logistics.consignor.framework.exception.ResultCodeException;

class ViewAuthStatusNewTask extends ResultAsyncTask {
    final ViewAuthStatusNewActivity activity;

    ViewAuthStatusNewTask(ViewAuthStatusNewActivity activity, Activity hostActivity, int loadingTip, int failTip, boolean showFailToast, boolean showProgress, boolean cancelable) {
        super(hostActivity, loadingTip, failTip, showFailToast, showProgress, cancelable);
        this.activity = activity;
    }

    @Override
    protected void onResult(Exception error, Object result) throws Exception {
        this.handleAuthStatusNew(error, ((Boolean) result));
    }

    @Override
    protected Object doInBackground() throws Exception {
        return this.loadAuthStatusNew();
    }

    @Override
    protected void onError(Exception error) {
    }

    protected Boolean loadAuthStatusNew() throws Exception {
        // The stored update time is read on the background thread just before the refresh, for the
        // same driverId that the refresh uses.
        long lastKnownUpdateTime =
                AuthenticateDao.getInstance().getUpdateTimeById(this.activity.getBaseContext(), this.activity.driverId);
        return MemberService.getInstance().refreshInfo(this.activity.getBaseContext(), lastKnownUpdateTime, this.activity.driverId);
    }

    protected void handleAuthStatusNew(Exception error, Boolean success) throws Exception {
        if(success != null && success.booleanValue()) {
            this.activity.loadDealHistory();
        }
        else if(error != null) {
            // A non-result-code exception and any code other than -10 both end up on the same
            // rethrow path to the task base.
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
