/*
 * Toggles a friend-list row in the adapter on click, tagging the row with whether its request type
 * is 1.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.database.Cursor;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;

class FriendItemToggleListener implements AdapterView.OnItemClickListener {

    private final FriendFragment fragment;

    FriendItemToggleListener(FriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter item is cast to a Cursor at the clicked row, and the _request_type column is
        // read from it. The click's id becomes the row key in the pair.
        Cursor cursor = (Cursor) fragment.friendAdapter.getItem(position);
        int index = cursor.getColumnIndex("_request_type");
        int requestType = cursor.getInt(index);
        // pass the row id together with whether the request type is 1
        Pair<Long, Boolean> pair = Pair.create(id, requestType == 1);
        fragment.friendAdapter.toggleItem(pair);
    }
}
