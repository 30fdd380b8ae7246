/*
 * When the delete-success dialog is cancelled, sets RESULT_OK on the task's friend position
 * activity and finishes it, so the caller sees the deletion.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.app.Activity;
import android.content.DialogInterface;

class DeleteFriendCancelListener implements DialogInterface.OnCancelListener {
    final DeleteFriendTask task;

    DeleteFriendCancelListener(DeleteFriendTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.activity.setResult(Activity.RESULT_OK);
        task.activity.finish();
    }
}
