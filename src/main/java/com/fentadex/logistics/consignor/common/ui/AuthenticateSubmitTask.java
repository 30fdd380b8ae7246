/*
 * Submits the personal ID and name typed on the authentication screen through
 * UserService.updateAvatar on a background thread, passing no bitmap, and turns the outcome into
 * UI feedback. doInBackground calls authenticate. onResult casts the returned object to Boolean
 * and passes it, with any exception, to handleResult. onError shows a generic failure alert.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.app.Activity;

import app.consignor.api.UserService;
import app.provider.AccountStore;
import app.util4.UiUtils;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.framework.exception.ResultCodeException;
import task.ResultAsyncTask;

class AuthenticateSubmitTask extends ResultAsyncTask {
    final AuthenticateRequiredActivity activity;
    AuthenticateSubmitTask(AuthenticateRequiredActivity activity, Activity hostActivity) {
        super(hostActivity);
        this.activity = activity;
    }

    @Override
    protected void onResult(Exception e, Object result) throws Exception {
        handleResult(e, (Boolean)result);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return authenticate();
    }
    
    protected Boolean authenticate() throws Exception {
        return UserService.getInstance().updateAvatar(activity, activity.personalIdEdit.getText()
                .toString(), activity.nameEdit.getText().toString(), null);
    }
    
    protected void handleResult(Exception e, Boolean result) throws Exception {
        // Success stores owner status 1, shows a toast and closes the screen; a null or false
        // result falls through to the exception checks.
        if(result != null && result) {
            UiUtils.showToast(activity, R.string.authencate_success);
            AccountStore.getInstance().saveOwnerStatus(1);
            activity.finish();
            return;
        }
        // With no exception and a false result, nothing is shown and the screen stays open.
        if(e != null) {
            if(e instanceof ResultCodeException) {
                int errorCode = ((ResultCodeException)e).getResultErrorCode();
                // Only these four result codes get a specific alert; any other ResultCodeException
                // shows nothing, because of the return below.
                if(errorCode == -13) {
                    UiUtils.showAlertMessage(R.string.permission_denied, activity);
                } else if(errorCode == -16) {
                    UiUtils.showAlertMessage(R.string.authencate_fail_exist, activity);
                } else if(errorCode == -12) {
                    UiUtils.showAlertMessage(R.string.request_too_much_today, activity);
                } else if(errorCode == -15) {
                    UiUtils.showAlertMessage(R.string.authencate_fail_wrong, activity);
                }
                return;
            }
            // Any exception that is not a ResultCodeException is rethrown out of onResult.
            throw e;
        }
    }

    @Override
    protected void onError(Exception e) {
        UiUtils.showAlertMessage(R.string.authencate_fail_wrong2, activity);
    }
}
