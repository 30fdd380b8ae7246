/*
 * Restores the user session in the background through UserService.restoreSession, using the
 * fragment's activity. The Boolean outcome and any exception are passed from onResult to
 * onStatusLoaded.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.app.Activity;

import app.consignor.api.UserService;
import task.ResultAsyncTask;

class LoadSessionStatusTask extends ResultAsyncTask<Boolean> {

    final PersonalCenterFragment fragment;

    LoadSessionStatusTask(PersonalCenterFragment fragment,Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    protected void onResult(Exception error, Boolean restored) throws Exception {
        onStatusLoaded(error, restored);
    }

    @Override
    protected Boolean doInBackground() throws Exception {
        return fetchStatus();
    }

    protected Boolean fetchStatus() throws Exception {
        return UserService.getInstance().restoreSession(fragment.getActivity());
    }

    /**
     * A non-null exception is rethrown out of onResult. A successful result, whether true or
     * false, is ignored here.
     */
    protected void onStatusLoaded(Exception ex, Boolean b) throws Exception {
        if(ex != null){
            throw ex;
        }
    }

    @Override
    protected void onError(Exception ex) {
    }
}
