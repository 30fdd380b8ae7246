package com.fentadex.logistics.consignor.uis;

import android.view.View;

/**
 * Opens the end city picker.
 */
class EndCityClickListener implements View.OnClickListener
{
    final PublishFormActivity activity;

    EndCityClickListener(PublishFormActivity a)
    {
        activity = a;
    }

    @Override
    public void onClick(View v)
    {
        activity.endCityPicker.show(true, false);
        // Showing the end picker hides the truck-length picker and the start picker, keeping one
        // picker in use at a time.
        if (activity.endCityPicker.isShowing())
        {
            activity.truckLengthPicker.hide();
            activity.startCityPicker.hide();
        }
    }
}
