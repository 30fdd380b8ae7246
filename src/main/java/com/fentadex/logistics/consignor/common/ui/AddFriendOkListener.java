/*
 * Confirm-button handler for the friend-limit dialog that AddFriendTask shows to members; its
 * click body is empty, so the button only closes the dialog.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.content.DialogInterface;

class AddFriendOkListener implements DialogInterface.OnClickListener {

    final AddFriendTask task;

    AddFriendOkListener(AddFriendTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
