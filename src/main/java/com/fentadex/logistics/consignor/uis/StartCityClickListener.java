package com.fentadex.logistics.consignor.uis;

import android.view.View;

/**
 * Opens the start city picker.
 */
class StartCityClickListener implements View.OnClickListener
{
    final PublishFormActivity activity;

    StartCityClickListener(PublishFormActivity a)
    {
        activity = a;
    }

    @Override
    public void onClick(View v)
    {
        activity.startCityPicker.show(true, false);

        // The three pickers are used one at a time: showing the start picker hides the
        // truck-length picker and the end picker.
        if (activity.startCityPicker.isShowing())
        {
            activity.truckLengthPicker.hide();
            activity.endCityPicker.hide();
        }
    }
}
