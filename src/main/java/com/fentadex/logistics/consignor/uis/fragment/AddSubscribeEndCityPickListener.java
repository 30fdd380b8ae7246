/*
 * Copies the destination picker's display name onto the add-subscription fragment's end-city
 * button whenever the picker reports a change.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import java.util.List;

import com.fentadex.logistics.consignor.common.ui.widget.CityPicker;

class AddSubscribeEndCityPickListener implements CityPicker.AddressPickerListener {

    private final AddSubscribeFragment fragment;

    AddSubscribeEndCityPickListener(AddSubscribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(List municipality) {
        // The municipality list is ignored, because the text comes from the picker itself. Nothing
        // happens while endCityPicker is null.
        if (fragment.endCityPicker != null) {
            fragment.endCityButton.setText(fragment.endCityPicker.getDisplayName());
        }
    }
}
