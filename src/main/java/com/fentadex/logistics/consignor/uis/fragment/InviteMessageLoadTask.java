package com.fentadex.logistics.consignor.uis.fragment;

import android.app.Activity;

import app.consignor.api.ConsignorApi;
import task.ResultAsyncTask;

/**
 * Calls buildInviteMessage for the fragment's activity. The success hook is empty and failures are
 * ignored, so the returned string is dropped.
 */
class InviteMessageLoadTask extends ResultAsyncTask<String> {

    final PersonalCenterFragment fragment;

    InviteMessageLoadTask(PersonalCenterFragment fragment,Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    protected void onResult(Exception result, String userId) throws Exception {
        onUserInfoLoaded(result, userId);
    }

    @Override
    protected String doInBackground() throws Exception {
        return fetchToken();
    }

    protected String fetchToken() throws Exception {
        return ConsignorApi.getInstance().buildInviteMessage(fragment.getActivity());
    }

    protected void onUserInfoLoaded(Exception ex, String token) {
    }

    @Override
    protected void onError(Exception ex) {
    }
}
