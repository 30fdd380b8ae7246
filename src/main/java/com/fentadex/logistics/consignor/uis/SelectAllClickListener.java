package com.fentadex.logistics.consignor.uis;

import android.view.View;

/**
 * Opens the start city picker.
 */
class SelectAllClickListener implements View.OnClickListener
{
    final PublishGoodsToFriendActivity activity;

    SelectAllClickListener(PublishGoodsToFriendActivity a)
    {
        activity = a;
    }

    @Override
    public void onClick(View v)
    {
        activity.startCityPicker.show();

        // The three pickers are used one at a time: a start selection hides the truck-length
        // picker and clears the end picker.
        if (activity.startCityPicker.hasSelection())
        {
            activity.truckLengthPicker.hide();
            activity.endCityPicker.clearSelection();
        }
    }
}
