/*
 * Fetches the user's auth info in the background behind a loading dialog and hands the result to
 * VipStatusFragment.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.app.Activity;

import app.consignor.api.UserService;
import task.AsyncTaskWithDialog;
import app.util4.UiUtils;

class VipStatusLoadTask extends AsyncTaskWithDialog {
    final VipStatusFragment owner;

    VipStatusLoadTask(VipStatusFragment vipStatusFragment, Activity activity, int messageResId, int titleResId, boolean cancelable, boolean showDialog, boolean cancelOnTouchOutside) {
        // The dialog settings pass unchanged to AsyncTaskWithDialog; VipStatusFragment passes
        // R.string.loading as the message and -1 as the title id.
        super(activity, messageResId, titleResId, cancelable, showDialog, cancelOnTouchOutside);
        owner = vipStatusFragment;
    }

    @Override
    protected void onResult(Exception exception, Object obj) throws Exception {
        handleStatus(exception, (String) obj);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return fetchStatus();
    }

    protected String fetchStatus() throws Exception {
        return UserService.getInstance().loadAuthInfo();
    }

    /**
     * refreshStatus must run before showStatus because showStatus switches on vipStatus. The
     * fetched string becomes the failure reason that showStatus displays.
     */
    protected void handleStatus(Exception exception, String result) throws Exception {
        if (exception == null) {
            owner.refreshStatus();
            owner.showStatus(result);
        } else {
            // On failure, shows the exception message as a custom toast and leaves the panel
            // unchanged.
            UiUtils.showCustomToast(owner.getActivity(), exception.getMessage());
        }
    }

    @Override
    protected void onError(Exception exception) {
    }

}
