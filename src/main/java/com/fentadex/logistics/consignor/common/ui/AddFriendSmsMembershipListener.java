/*
 * Dialog button listener that opens the VIP upgrade page, using the task's confirm field as the
 * context. It opens the page for any button it is attached to.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.content.DialogInterface;

import app.util4.UiUtils;

class AddFriendSmsMembershipListener implements DialogInterface.OnClickListener {

	
	final AddFriendSmsTask task;
	
	AddFriendSmsMembershipListener(AddFriendSmsTask task) {
		this.task = task;
	}
	
	@Override
    public void onClick(DialogInterface dialog, int which) {

        UiUtils.openVipUpgradePage(task.confirm);

    }
}
