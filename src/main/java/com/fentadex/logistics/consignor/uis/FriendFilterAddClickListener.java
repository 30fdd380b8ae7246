/*
 * Opens the city picker to add a filter direction, but only while fewer than five directions
 * exist.
 */
package com.fentadex.logistics.consignor.uis;

import android.view.View;

class FriendFilterAddClickListener implements View.OnClickListener
{
    final SetFriendFilterActivity activity;

    FriendFilterAddClickListener(SetFriendFilterActivity a)
    {
        activity = a;
    }

    @Override
    public void onClick(View v)
    {
        // A null list counts as empty; at five or more entries the click is ignored without
        // feedback.
        if (activity.directions == null
                || activity.directions.size() < 5)
        {
            activity.cityPicker.show(true, false);
        }
    }
}
