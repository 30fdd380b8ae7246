/*
 * Runs the name and ID number check and turns its outcome into one of CheckIDCardAuthActivity's
 * result screens or an alert. doInBackground calls queryIdCard, which asks
 * MemberService.fetchCount. onResult casts whatever comes back to CountResult and hands it, with
 * any exception, to handleAuthResult. The activity field is both the context for the service call
 * and the target of every result method.
 */
package com.fentadex.logistics.consignor.uis;

import android.app.Activity;

import app.util4.UiUtils;
import app.confirm.CountResult;
import app.consignor.api.MemberService;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.framework.exception.ResultCodeException;
import task.BaseProgressTask;

/**
 * Checks an ID number and name with MemberService; the returned CountResult decides which result the
 * activity shows.
 */
class CheckIDCardAuthTask extends BaseProgressTask {
    final String name;
    final String idCardNo;
    final CheckIDCardAuthActivity activity;

    /**
     * The six arguments after activity go to BaseProgressTask unchanged; name and idCardNo are
     * kept for the background call.
     */
    CheckIDCardAuthTask(CheckIDCardAuthActivity activity, Activity host, int titleResId, int messageResId, boolean showDialog, boolean cancelable, boolean canceledOnTouchOutside, String name, String idCardNo) {
        super(host, titleResId, messageResId, showDialog, cancelable, canceledOnTouchOutside);
        this.activity = activity;
        this.name = name;
        this.idCardNo = idCardNo;
    }

    @Override
    protected void onResult(Exception exception, Object result) throws Exception {
        handleAuthResult(exception, (CountResult) result);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return queryIdCard();
    }

    protected CountResult queryIdCard() throws Exception {
        return MemberService.getInstance().fetchCount(this.activity.getBaseContext(), this.name, this.idCardNo);
    }

    /**
     * A null range means there is no usable answer, so the exception's error code picks the
     * outcome: -13 and -17 map to fixed strings, -15 and -18 go straight to screens, and other
     * codes show the server's message.
     */
    protected void handleAuthResult(Exception exception, CountResult range) throws Exception {
        if (range == null) {
            String errorMessage;
            if (exception != null) {
                if ((exception instanceof ResultCodeException)) {
                    ResultCodeException resultException = (ResultCodeException) exception;
                    if (resultException.getResultErrorCode() == -13) {
                        errorMessage = this.activity.getString(R.string.check_fail_auth_fail_for_check_auth);
                    } else if (resultException.getResultErrorCode() == -15) {
                        // This path has no CountResult, so the mismatch screen gets a count of 0.
                        this.activity.showMismatchResult(0);
                        return;
                    } else if (resultException.getResultErrorCode() == -18) {
                        this.activity.showNoTimesResult();
                        return;
                    } else if (resultException.getResultErrorCode() == -17) {
                        errorMessage = this.activity.getString(R.string.authencate_idcard_invalidate);
                    } else {
                        errorMessage = resultException.getMessage();
                    }
                } else {
                    // Exceptions that are not ResultCodeException are rethrown rather than shown.
                    throw exception;
                }
            } else {
                errorMessage = this.activity.getString(R.string.search_fail);
            }
            UiUtils.showAlertDialog(errorMessage, this.activity);
        } else if (range.getResultCode() == -15) {
            this.activity.showMismatchResult(range.getCount());
        } else {
            this.activity.showMatchResult(range.getCount());
        }
    }

    @Override
    protected void onError(Exception exception) {
        UiUtils.showAlertMessage(R.string.check_fail, this.activity);
    }
}
