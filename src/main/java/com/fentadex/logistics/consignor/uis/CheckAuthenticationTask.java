/*
 * Looks up a member by phone number through MemberService and sends the outcome back to the
 * check-authentication screen. doInBackground calls queryAuthentication, and onResult passes the
 * resulting session state, with any error, to handleAuthResult. A non-null state goes to the
 * activity's onCheckResult. Otherwise the task shows an alert, shows the invite-register prompt or
 * rethrows the error.
 */
package com.fentadex.logistics.consignor.uis;

import android.app.Activity;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.framework.exception.ResultCodeException;

import app.consignor.api.MemberService;
import app.confirm.SessionState;
import task.BaseProgressTask;
import app.util4.UiUtils;

class CheckAuthenticationTask extends BaseProgressTask {
    final CheckAuthenticationActivity activity;
    final String phone;

    CheckAuthenticationTask(CheckAuthenticationActivity activity, Activity parentActivity,
                            int startDelay, int taskBusyRate, boolean callAtEnd,
                            boolean showDialogCanceledOnTouchOutside, boolean cancelable,
                            String phone) {
        super(parentActivity, startDelay, taskBusyRate, callAtEnd, showDialogCanceledOnTouchOutside, cancelable);
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    protected void onResult(Exception error, Object result) throws Exception {
        SessionState state = (SessionState) result;
        handleAuthResult(error, state);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return queryAuthentication();
    }

    protected SessionState queryAuthentication() throws Exception {
        return MemberService.getInstance().fetchInfo(activity.getBaseContext(), 0L, phone);
    }

    /**
     * A null state is the failure path whether or not error is set, and a non-null state is
     * accepted even when an error was also passed.
     */
    protected void handleAuthResult(Exception error, SessionState state) throws Exception {
        if (state == null) {
            String errorMsg = null;
            if (error != null) {
                if (error instanceof ResultCodeException) {
                    ResultCodeException e = (ResultCodeException) error;
                    // Code -13 shows a fixed string resource, code -10 shows the activity's
                    // invite-register flow and returns without an alert, and any other code shows
                    // the exception's own message.
                    switch (e.getResultErrorCode()) {
                        case -13:
                            errorMsg = activity.getString(R.string.check_fail_auth_fail_for_check_auth);
                            break;
                        case -10:
                            activity.showInviteRegister();
                            return;
                        default:
                            errorMsg = e.getMessage();
                            break;
                    }
                } else {
                    // An error that is not a ResultCodeException is rethrown to the base task
                    // instead of being shown here.
                    throw error;
                }
            } else {
                // When there is neither a state nor an error, the generic search-failed text is
                // shown.
                errorMsg = activity.getString(R.string.search_fail);
            }
            UiUtils.showAlertDialog(errorMsg, activity);
        } else {
            activity.onCheckResult(state);
        }
    }

    @Override
    protected void onError(Exception error) {
        // Shows the same check-failed message whichever error arrived.
        UiUtils.showAlertMessage(R.string.check_fail, activity);
    }

}
