/*
 * Long-press handler for the depot list that asks the fragment to confirm deleting the pressed
 * driver by user id. Returning true consumes the press even when the adapter item is null, so no
 * plain click follows.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.view.View;
import android.widget.AdapterView;

import app.model.Friend;

class TruckDepotItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final MyTruckDepotFragment fragment;

    TruckDepotItemLongClickListener(MyTruckDepotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Friend friend = (Friend) parent.getAdapter().getItem(position);
        if (friend != null) {
            long friendId = friend.getUserId();
            fragment.showDeleteConfirm(friendId);
        }
        return true;
    }
}
