/*
 * Cancel handler for the delete-success dialog that sets RESULT_OK on the task's friend position
 * activity and then finishes it, like the OK button.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.app.Activity;
import android.content.DialogInterface;

class DeleteFriendDismissListener implements DialogInterface.OnCancelListener {
    final DeleteFriendTask task;

    DeleteFriendDismissListener(DeleteFriendTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.activity.setResult(Activity.RESULT_OK);
        task.activity.finish();
    }
}
