/*
 * Loads the remaining check count for userId and shows it on CheckIDCardAuthActivity.
 * loadRemainTimes calls MemberService.loadCounts, whose Boolean only says whether the load worked;
 * the count itself is read afterwards from AppPrefs.getAuthenticateCount. Failures are reported as
 * alert dialogs, and exceptions other than ResultCodeException are rethrown from
 * handleCheckResult.
 */
package com.fentadex.logistics.consignor.uis;

import android.app.Activity;

import app.util4.UiUtils;
import app.model.AppPrefs;
import app.consignor.api.MemberService;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.framework.exception.ResultCodeException;
import task.BaseProgressTask;

/**
 * Loads the remaining check count for the user id; the count is then read from UserSession, not
 * from the Boolean result.
 */
class CheckIDCardQueryTask extends BaseProgressTask {
    final String userId;
    final CheckIDCardAuthActivity activity;
    CheckIDCardQueryTask(CheckIDCardAuthActivity activity, Activity host, int titleResId, int messageResId, boolean showDialog, boolean cancelable, boolean canceledOnTouchOutside, String userId) {
        super(host, titleResId, messageResId, showDialog, cancelable, canceledOnTouchOutside);
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    protected void onResult(Exception exception, Object result) throws Exception {
        handleCheckResult(exception, (Boolean) result);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return loadRemainTimes();
    }

    protected Boolean loadRemainTimes() throws Exception {
        return MemberService.getInstance().loadCounts(this.userId);
    }

    /**
     * Only error code -13 gets its own string; any other ResultCodeException shows its own
     * message, and a null result with no exception shows the search-failure text.
     */
    protected void handleCheckResult(Exception exception, Boolean result) throws Exception {
        if (result == null) {
            String errorMessage;
            if (exception != null) {
                if ((exception instanceof ResultCodeException)) {
                    ResultCodeException resultException = (ResultCodeException) exception;
                    if (resultException.getResultErrorCode() == -13) {
                        errorMessage = this.activity.getString(R.string.check_fail_auth_fail_for_check_auth);
                    } else {
                        errorMessage = resultException.getMessage();
                    }
                } else {
                    throw exception;
                }
            } else {
                errorMessage = this.activity.getString(R.string.search_fail);
            }
            UiUtils.showAlertDialog(errorMessage, this.activity);
        } else if (result.equals(true)) {
            // A stored count of 0 shows the no-times screen; a count of 3, for example, calls
            // showRemainTimes(3).
            if (AppPrefs.getAuthenticateCount() == 0) {
                this.activity.showNoTimesResult();
            } else {
                this.activity.showRemainTimes(AppPrefs.getAuthenticateCount());
            }
        }
    }

    /**
     * Shows the generic check-failure alert, the same string for every exception.
     */
    @Override
    protected void onError(Exception exception) {
        UiUtils.showAlertMessage(R.string.check_fail, this.activity);
    }
}
