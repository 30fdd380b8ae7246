/*
 * Uploads activity.avatarBitmap through UserService.updateAvatar on a background thread, passing
 * empty strings for the ID and name, and reports the outcome. On success it shows a toast, stores
 * avatar authentication flag 2 for the current user id and closes the screen. onError shows a
 * generic failure alert.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.app.Activity;

import app.consignor.api.UserService;
import app.model.AppPrefs;
import app.util4.UiUtils;
import com.fentadex.logistics.consignor.R;
import task.ResultAsyncTask;

class AvatarAuthSubmitTask extends ResultAsyncTask {
    final AvatarAuthRequiredActivity activity;
    AvatarAuthSubmitTask(AvatarAuthRequiredActivity activity, Activity hostActivity) {
        super(hostActivity);
        this.activity = activity;
    }

    @Override
    protected void onResult(Exception e, Object result) throws Exception {
        handleResult(e, (Boolean)result);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return submitAvatar();
    }
    
    protected Boolean submitAvatar() throws Exception {
        return UserService.getInstance().updateAvatar(activity, "", "", activity.avatarBitmap);
    }
    
    protected void handleResult(Exception e, Boolean result) throws Exception {
        // A null or false result without an exception does nothing and leaves the screen open; any
        // exception is rethrown from onResult.
        if(result != null && result) {
            UiUtils.showToast(activity, R.string.submit_avatar_authencate_success);
            AppPrefs.setAvatarAuthenticateFlag(2,
                    AppPrefs.getUserId());
            activity.finish();
            return;
        }
        if(e != null) {
            throw e;
        }
    }

    @Override
    protected void onError(Exception e) {
        UiUtils.showAlertMessage(R.string.authencate_fail_wrong2, activity);
    }
}
