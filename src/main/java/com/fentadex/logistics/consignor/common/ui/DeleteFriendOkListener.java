/*
 * OK-button handler for the delete-success dialog: returns RESULT_OK to whatever started the
 * friend position activity, then finishes that activity.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.app.Activity;
import android.content.DialogInterface;

class DeleteFriendOkListener implements DialogInterface.OnClickListener {
    final DeleteFriendTask task;

    DeleteFriendOkListener(DeleteFriendTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        task.activity.setResult(Activity.RESULT_OK);
        task.activity.finish();
    }
}
