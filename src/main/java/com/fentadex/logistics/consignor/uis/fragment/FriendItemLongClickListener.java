/*
 * Long-pressing a row asks the fragment to confirm deleting that friend.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.view.View;
import android.widget.AdapterView;

import app.model.Friend;

class FriendItemLongClickListener implements AdapterView.OnItemLongClickListener
{

	final LocationManageFragment fragment;

	FriendItemLongClickListener(LocationManageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		Friend driver = fragment.adapter
				.getDriver(position);
		if (driver != null) {
			long userId = driver.getUserId();
			fragment.confirmDelete(userId);
		}
		// Returning true consumes the long press, so no ordinary item click follows, even when no
		// driver exists at that position.
		return true;
	}

}
