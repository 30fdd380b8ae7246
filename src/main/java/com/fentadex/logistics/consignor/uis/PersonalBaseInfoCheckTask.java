/*
 * Refreshes the user profile from the server, using the activity's startTime, and reloads the
 * screen's profile data when the refresh reports true. refreshProfile runs through doInBackground,
 * and onResult passes its Boolean to handleStatus.
 */
package com.fentadex.logistics.consignor.uis;

import android.app.Activity;

import app.consignor.api.UserService;
import task.BaseDialogTask;

class PersonalBaseInfoCheckTask extends BaseDialogTask {

    final PersonalBaseInfoActivity activity;

    PersonalBaseInfoCheckTask(PersonalBaseInfoActivity activity, Activity owner) {
        super(owner);
        this.activity = activity;
    }

    @Override
    protected void onResult(Exception error, Object returnValue) throws
            Exception {
        handleStatus(error, (Boolean) returnValue);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return refreshProfile();
    }

    protected Boolean refreshProfile() throws Exception {
        return UserService.getInstance().refreshProfile(activity.getBaseContext(), activity.startTime);
    }

    protected void handleStatus(Exception error, Boolean returnValue) {
        // A false result leaves the displayed profile unchanged. The profile is reloaded only when
        // there is no error and the result is true.
        if (error == null && returnValue){
            activity.loadProfile();
        }
    }

    /**
     * Left empty, so a failed refresh shows no message.
     */
    @Override
    protected void onError(Exception error) {
    }

}
