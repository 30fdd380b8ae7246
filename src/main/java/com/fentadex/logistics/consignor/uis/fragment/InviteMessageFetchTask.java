/*
 * Builds the invite message through the consignor API on a background thread. onActivityCreated
 * starts it. Both onResult and onError are empty, so the returned string and any exception go no
 * further.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.app.Activity;

import app.consignor.api.ConsignorApi;

import task.ResultAsyncTask;

class InviteMessageFetchTask extends ResultAsyncTask<String> {
    final PersonalCenterFragment2 fragment;

    InviteMessageFetchTask(PersonalCenterFragment2 fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    protected String doInBackground() throws Exception {
        return ConsignorApi.getInstance().buildInviteMessage(fragment.getActivity());
    }

    @Override
    protected void onResult(final Exception ex, final String result) {
        
    }

    @Override
    protected void onError(Exception exception) {

    }
}
