/*
 * Opens the friend info screen for a tapped list row after broadcasting a tap log event. The
 * screen is started for a result under REQUEST_FRIEND_INFO, and the fragment's onActivityResult
 * reads that result to decide on a later server refresh.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fentadex.logistics.consignor.uis.FriendInfoActivity;

import org.json.JSONException;

import app.model.Friend;
import app.util3.AppConstants;

class FriendItemClickListener implements AdapterView.OnItemClickListener
{

	final LocationManageFragment fragment;

	FriendItemClickListener(LocationManageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Friend driver = (Friend) parent.getAdapter().getItem(position);

		// A JSON failure while logging is only printed, so the navigation still happens.
		try {
			fragment.logDriverTap(driver.getUserId(), position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		int requestType = driver.getRequestType();
		long driverId = driver.getUserId();
		Intent intent = new Intent();
		intent.putExtra(AppConstants.idKey, driverId);
		intent.setClass(fragment
				.getActivity(),
				FriendInfoActivity.class);
		// Only a request type of 1 marks the driver as a registered user. The row's list position
		// is sent along as "index".
		intent.putExtra("is_registered_user", requestType == 1);
		intent.putExtra("index", position);
		fragment.startActivityForResult(intent,
				LocationManageFragment.REQUEST_FRIEND_INFO);
	}

}
