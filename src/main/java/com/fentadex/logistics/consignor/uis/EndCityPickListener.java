/*
 * Reacts to changes in the publish form's end-city picker by showing its display name and toggling
 * the add-other-end-city view.
 */
package com.fentadex.logistics.consignor.uis;

import android.view.View;

import com.fentadex.logistics.consignor.common.ui.widget.CityPicker;

import java.util.List;

class EndCityPickListener implements CityPicker.AddressPickerListener
{
    final PublishFormActivity activity;

    EndCityPickListener(PublishFormActivity a)
    {
        activity = a;
    }

    @Override
    public void onChanged(List pickerList)
    {
        if (activity.endCityPicker != null)
        {
            activity.endCityView.setText(activity.endCityPicker
                    .getDisplayName());
        }
        // A selected depth of "2" or "3" shows the add-other view; any other depth, such as "1",
        // sets GONE, so the view takes no layout space.
        if (activity.endCityPicker.getSelectedCity().getDeep().equals("2")
                || activity.endCityPicker.getSelectedCity().getDeep().equals("3"))
        {
            activity.addOtherEndCityView.setVisibility(View.VISIBLE);
        }
        else
        {
            activity.addOtherEndCityView.setVisibility(View.GONE);
        }
    }
}
