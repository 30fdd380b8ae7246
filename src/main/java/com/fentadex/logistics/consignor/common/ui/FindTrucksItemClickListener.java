/*
 * Handles a tap on a truck row. Rows whose id is below 1 are ignored. Otherwise the click is
 * logged with the row's _request_id and position, and the auth status screen opens for that user
 * id.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONException;

class FindTrucksItemClickListener implements AdapterView.OnItemClickListener {
    final FindTrucksActivity activity;
    FindTrucksItemClickListener(FindTrucksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> a, View v, int position, long id) {
        if (id < 1)
            return;

        try {
            // The adapter row and the logged position are both one below the list position; a
            // JSONException from logging is printed, and the screen still opens.
            Cursor cursor =(Cursor) activity.adapter.getItem(position-1);
            activity.logDriverClick(cursor.getString(cursor.getColumnIndex("_request_id")), id, position - 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Intent i = new Intent(activity.getBaseContext(), ViewAuthStatusNewActivity.class);
        i.putExtra("userId", id);
        i.putExtra("is_from_truck_info", true);
        activity.startActivity(i);
    }

}
