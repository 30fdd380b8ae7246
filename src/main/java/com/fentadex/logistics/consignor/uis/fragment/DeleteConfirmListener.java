/*
 * Positive-button handler for the delete confirmation dialog built in confirmDelete. It holds the
 * chosen friend id and passes it to the fragment's deleteFriend when tapped.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener
{

	final LocationManageFragment fragment;

	final long friendId;

	DeleteConfirmListener(LocationManageFragment fragment, long friendId) {
		this.fragment = fragment;
		this.friendId = friendId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.deleteFriend(friendId);
	}

}
