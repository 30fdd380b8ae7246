/*
 * Copies the origin picker's display name onto the add-subscription fragment's start-city button
 * whenever the picker reports a change.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import java.util.List;

import com.fentadex.logistics.consignor.common.ui.widget.CityPicker;

class AddSubscribeStartCityPickListener implements CityPicker.AddressPickerListener {

    private final AddSubscribeFragment fragment;

    AddSubscribeStartCityPickListener(AddSubscribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(List municipality) {
        // The municipality list is ignored, because the text comes from the picker itself. Nothing
        // happens while startCityPicker is null.
        if (fragment.startCityPicker != null) {
            fragment.startCityButton.setText(fragment.startCityPicker.getDisplayName());
        }
    }
}
