/*
 * Deletes the current friend in the background through the friend repository, then reacts on the
 * UI side. A true result shows a success dialog whose handlers close the screen with RESULT_OK.
 * Any other result shows a failure alert or passes the exception on.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.app.Activity;
import android.app.AlertDialog;

import com.fentadex.logistics.consignor.R;

import task.ResultAsyncTask;
import app.consignor.api.FriendRepository;
import app.util4.UiUtils;

class DeleteFriendTask extends ResultAsyncTask {
    final FriendPositionActivity activity;
    DeleteFriendTask(FriendPositionActivity activity, Activity context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onResult(Exception e, Object data) throws Exception {
        onDeleteResult(e, (Boolean) data);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return deleteFriend();
    }

    protected Boolean deleteFriend() throws Exception {
        // friendId is read from the activity when the job runs, so it must be set before the task
        // starts.
        return FriendRepository.getInstance().deleteFriend(activity, activity.friendId);
    }

    protected void onDeleteResult(Exception e, final Boolean data) throws Exception {
        // A null result counts as failure, the same as false.
        if (data != null && data) {
            new AlertDialog.Builder(activity).setMessage(activity.getString(R.string.delete_friend_success))
                    .setPositiveButton(R.string.ok, new DeleteFriendOkListener(this))
                    .setOnCancelListener(new DeleteFriendDismissListener(this))
                    .setOnCancelListener(new DeleteFriendCancelListener(this))
                    .show();
        } else {
            if (e != null) {
                // A rethrown exception leaves its handling to the ResultAsyncTask base class.
                throw e;
            } else {
                UiUtils.showAlertDialog(activity.getString(R.string.delete_friend_fail), activity);
            }
        }
    }

    @Override
    protected void onError(Exception e) {
        // Shows the same failure text as the false-result branch.
        UiUtils.showAlertDialog(activity.getString(R.string.delete_friend_fail), activity);
    }
}
