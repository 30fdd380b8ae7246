/*
 * Opens FriendInfoActivity for the tapped driver in the truck depot list, after logging the view
 * with its user id and list position. The intent carries the user id under AppConstants.idKey,
 * whether the driver's request type is 1, the position and the Friend object itself.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.model.Friend;
import app.util3.AppConstants;

import com.fentadex.logistics.consignor.uis.FriendInfoActivity;

import org.json.JSONException;

class TruckDepotItemClickListener implements AdapterView.OnItemClickListener {
    final MyTruckDepotFragment fragment;

    TruckDepotItemClickListener(MyTruckDepotFragment myTruckDepotFragment) {
        fragment = myTruckDepotFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is taken from the adapter by position, so position and the index extra refer to
        // the same adapter slot.
        Friend friend = (Friend) parent.getAdapter().getItem(position);
        try {
            fragment.logLookDriver(friend.getUserId(), position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int requestType = friend.getRequestType();
        long userId = friend.getUserId();
        Intent intent = new Intent();
        intent.putExtra(AppConstants.idKey, userId);
        intent.setClass(fragment.getActivity(), FriendInfoActivity.class);
        intent.putExtra("is_registered_user", requestType == 1);
        intent.putExtra("index", position);
        intent.putExtra("friend", friend);
        // A returning FriendInfoActivity result arrives with request code REQUEST_REFRESH.
        fragment.startActivityForResult(intent, MyTruckDepotFragment.REQUEST_REFRESH);
    }
}
