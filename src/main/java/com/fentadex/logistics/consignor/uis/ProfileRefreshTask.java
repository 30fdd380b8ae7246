/*
 * Refreshes the user's profile through UserService and, when the call succeeds with true, has the
 * registration screen fill in its existing info. doInBackground calls refreshProfile, and onResult
 * casts its value to Boolean for handleResult.
 */
package com.fentadex.logistics.consignor.uis;

import android.app.Activity;

import app.consignor.api.UserService;
import task.AsyncTaskWithDialog;

/* profile refresh task */
class ProfileRefreshTask extends AsyncTaskWithDialog
{
    final RegisterForthActivity activity;

    ProfileRefreshTask(RegisterForthActivity a, Activity owner)
    {
        super(owner);
        activity = a;
    }

    protected Boolean refreshProfile() throws Exception
    {
        return UserService.getInstance().refreshProfile(activity.getBaseContext(),
                activity.userId);
    }

    @Override
    protected Object doInBackground() throws Exception
    {
        return refreshProfile();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onResult(Exception e, Object result) throws Exception
    {
        handleResult(e, (Boolean) result);
    }

    @Override
    protected void onError(Exception e)
    {

    }

    protected void handleResult(Exception e, Boolean result)
    {
        // e is tested first, so result is unboxed only when the call did not fail; a false result
        // leaves the form unchanged.
        if (e == null && result.booleanValue())
        {
            activity.fillExistingInfo();
        }
    }
}
