package com.fentadex.logistics.consignor.uis;

import android.view.View;

/**
 * Opens the end city picker.
 */
class ClearSelectionClickListener implements View.OnClickListener
{
    final PublishGoodsToFriendActivity activity;

    ClearSelectionClickListener(PublishGoodsToFriendActivity a)
    {
        activity = a;
    }

    @Override
    public void onClick(View v)
    {
        activity.endCityPicker.show();
        // An end selection hides the truck-length picker and clears the start picker, keeping one
        // picker in use at a time.
        if (activity.endCityPicker.hasSelection())
        {
            activity.truckLengthPicker.hide();
            activity.startCityPicker.clearSelection();
        }
    }
}
