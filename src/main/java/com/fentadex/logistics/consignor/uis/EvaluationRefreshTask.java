/*
 * Refreshes member info for FriendInfoActivity.driverId as a progress task. The background step
 * reads the locally stored update time for that id and sends it with the refresh request. The
 * result step then decides which failures reach the base task.
 */
package com.fentadex.logistics.consignor.uis;

import android.app.Activity;

import app.consignor.api.MemberService;
import app.provider.AuthenticateDao;

import com.fentadex.logistics.consignor.framework.exception.ResultCodeException;

class EvaluationRefreshTask extends task.BaseProgressTask {
    final FriendInfoActivity activity;

    EvaluationRefreshTask(FriendInfoActivity host, Activity act, 
            int ti, 
            int msg, 
            boolean canc, 
            boolean prog, 
            boolean err) {
        super(act, ti, msg, canc, prog, err);
        activity = host;
    }

    @Override
    protected void onResult(Exception e, Object data) throws Exception {
        handleRefreshResult(e, (Boolean) data);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return refreshEvaluation();
    }

    protected Boolean refreshEvaluation() throws Exception {
        // AuthenticateDao supplies the stored update time for the same driver id that is being
        // refreshed.
        long updateTime = AuthenticateDao.getInstance()
                .getUpdateTimeById(activity.getBaseContext(), activity.driverId);
        return MemberService.getInstance()
                .refreshInfo(activity.getBaseContext(), updateTime, activity.driverId);
    }

    protected void handleRefreshResult(Exception e, Boolean res) throws Exception {
        if (res == null || (!res)) {
            if (e != null) {
                if (e instanceof ResultCodeException) {
                    int resultCode = ((ResultCodeException) e).getResultErrorCode();
                    // For a null or false result, a ResultCodeException with code -10 is
                    // swallowed. Any other code, or any other exception type, is rethrown. A false
                    // result with no exception is ignored.
                    if (resultCode != -10)
                        throw e;
                } else {
                    throw e;
                }
            }
        }
    }

    @Override
    protected void onError(Exception e) {
        e.printStackTrace();
    }
}
