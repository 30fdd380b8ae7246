/*
 * Negative-button handler for the friend-limit dialog that AddFriendTask shows; its click body is
 * empty, so the dialog just closes.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.content.DialogInterface;

class AddFriendLaterListener implements DialogInterface.OnClickListener {

    final AddFriendTask task;

    AddFriendLaterListener(AddFriendTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
