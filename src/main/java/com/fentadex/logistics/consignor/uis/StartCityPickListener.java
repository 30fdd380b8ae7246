/*
 * Keeps the publish form's start-city text in step with the start picker, showing its display name
 * on every change; the list passed in is ignored.
 */
package com.fentadex.logistics.consignor.uis;

import com.fentadex.logistics.consignor.common.ui.widget.CityPicker;

import java.util.List;

class StartCityPickListener implements CityPicker.AddressPickerListener
{
    final PublishFormActivity activity;

    StartCityPickListener(PublishFormActivity a)
    {
        activity = a;
    }

    @Override
    public void onChanged(List pickerList)
    {
        // set start text view
        if (activity.startCityPicker != null)
        {
            activity.startCityView.setText(activity.startCityPicker
                    .getDisplayName());
        }
    }
}
