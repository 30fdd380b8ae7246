package com.fentadex.logistics.consignor.uis;

import android.view.View;

/**
 * Toggles the truck-length picker.
 */
class TruckLengthClickListener implements View.OnClickListener
{
    final PublishFormActivity activity;

    TruckLengthClickListener(PublishFormActivity a)
    {
        activity = a;
    }

    @Override
    public void onClick(View v)
    {
        activity.truckLengthPicker.toggleVisibility();
        // Showing the truck-length picker hides both city pickers; hiding it keeps them.
        if (activity.truckLengthPicker.isShowing())
        {
            activity.startCityPicker.hide();
            activity.endCityPicker.hide();
        }
    }
}
