/*
 * Restores the user session through the user service on a background thread, using the fragment's
 * activity base context. The personal center fragment starts it from refresh. Only a failure
 * matters here: onResult rethrows any exception, and the Boolean result is not read.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.app.Activity;

import app.consignor.api.UserService;

import task.ResultAsyncTask;

class AccountSyncTask extends ResultAsyncTask<Boolean> {
    final PersonalCenterFragment2 fragment;

    AccountSyncTask(PersonalCenterFragment2 fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    protected Boolean doInBackground() throws Exception {
        return UserService.getInstance().restoreSession(fragment.getActivity().getBaseContext());
    }

    @Override
    protected void onResult(final Exception ex, final Boolean result) throws Exception {
        // A successful restore ends quietly. A reported exception is rethrown out of onResult, and
        // onError below does nothing with it.
        if (ex != null) {
            throw ex;
        }
    }

    @Override
    protected void onError(Exception exception) {

    }
}
