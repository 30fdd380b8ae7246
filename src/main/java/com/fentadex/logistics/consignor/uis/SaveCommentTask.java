/*
 * Sends an updated nickname for the activity's friend through FriendRepository in the background
 * and reports the outcome with toasts. A true result shows the success toast, and a false or null
 * result with no error shows the failure toast. An attached error is rethrown, and onError shows
 * the same failure toast.
 */
package com.fentadex.logistics.consignor.uis;

import android.app.Activity;

import com.fentadex.logistics.consignor.R;

import app.consignor.api.FriendRepository;
import app.util4.UiUtils;

import task.ResultAsyncTask;

class SaveCommentTask extends ResultAsyncTask {
    final FriendInfoActivity activity;
    final String comment;

    SaveCommentTask(FriendInfoActivity activity, Activity context, int titleResId, int messageResId, boolean cancelable, boolean showDialog, boolean autoDismiss, String comment) {
        super(context, titleResId, messageResId, cancelable, showDialog, autoDismiss);
        this.activity = activity;
        this.comment = comment;
    }

    @Override
    protected void onResult(Exception error, Object result) throws Exception {
        handleSaveResult(error, (Boolean) result);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return saveComment();
    }

    protected Boolean saveComment() throws Exception {
        // The friend's user id identifies whose nickname is changed, so activity.friend must be
        // loaded before this task runs.
        return FriendRepository.getInstance().updateNickName(activity, activity.friend.getUserId(), comment);
    }

    protected void handleSaveResult(Exception error, Boolean success) throws Exception {
        if (success != null && success) {
            UiUtils.showToast(activity, R.string.save_success);
        } else {
            if (error != null) {
                throw error;
            } else {
                UiUtils.showToast(activity, R.string.submit_fail);
            }
        }
    }

    @Override
    protected void onError(Exception e) {
        UiUtils.showToast(activity, R.string.submit_fail);
    }
}
