/*
 * Fetches an invite message off the UI thread through ConsignorApi.buildInviteMessage, using the
 * owning fragment's activity. The result, or the exception, is then passed from onResult to
 * onInviteMessageLoaded.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.app.Activity;

import app.consignor.api.ConsignorApi;
import task.ResultAsyncTask;

class InviteMessageLoadTask extends ResultAsyncTask<String> {

    final PersonalCenterFragment fragment;

    InviteMessageLoadTask(PersonalCenterFragment fragment,Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    protected void onResult(Exception error, String message) throws Exception {
        onInviteMessageLoaded(error, message);
    }

    @Override
    protected String doInBackground() throws Exception {
        return loadInviteMessage();
    }

    protected String loadInviteMessage() throws Exception {
        return ConsignorApi.getInstance().buildInviteMessage(fragment.getActivity());
    }

    /**
     * The body is empty, so the loaded message and any error are dropped unless a subclass
     * overrides this hook.
     */
    protected void onInviteMessageLoaded(Exception ex, String message) {
    }

    @Override
    protected void onError(Exception ex) {
    }
}
