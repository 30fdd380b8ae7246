/*
 * Binds one filter direction and its delete button, so a tap asks the filter activity to remove
 * exactly that pair.
 */
package com.fentadex.logistics.consignor.uis;

import android.view.View;
import android.widget.Button;

import app.confirm.City;

class DirectionRemoveClickListener implements View.OnClickListener
{
    final SetFriendFilterActivity activity;

    final City direction;

    final Button deleteButton;

    DirectionRemoveClickListener(SetFriendFilterActivity a, City loc, Button b)
    {
        activity = a;
        direction = loc;
        deleteButton = b;
    }

    @Override
    public void onClick(View v)
    {
        // The clicked view is ignored; the button captured at construction is the one handed over.
        activity.removeDirection(direction, deleteButton);
    }
}
