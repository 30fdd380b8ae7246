/*
 * Positive-button handler for the friend-limit dialog that AddFriendTask shows; a click opens the
 * VIP upgrade page, using the task's add-friend screen as the context.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.content.DialogInterface;

import app.util4.UiUtils;

class AddFriendMembershipListener implements DialogInterface.OnClickListener {

    final AddFriendTask task;

    AddFriendMembershipListener(AddFriendTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UiUtils.openVipUpgradePage(task.confirm);
    }
}
