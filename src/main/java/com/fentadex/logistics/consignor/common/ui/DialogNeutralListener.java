/*
 * Dialog button listener with an empty onClick, so any effect of the button is left to the dialog
 * itself.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.content.DialogInterface;

class DialogNeutralListener implements DialogInterface.OnClickListener {

	
	final AddFriendSmsTask task;
	
	DialogNeutralListener(AddFriendSmsTask task) {
		this.task = task;
	}
	
	@Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
