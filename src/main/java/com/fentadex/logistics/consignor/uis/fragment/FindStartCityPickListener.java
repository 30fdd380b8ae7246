/*
 * Keeps the find screen's origin button label and the stored start-city code in step with its
 * picker.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import java.util.List;

import com.fentadex.logistics.consignor.common.ui.widget.CityPicker;
import app.model.AppPrefs;

class FindStartCityPickListener implements CityPicker.AddressPickerListener {

    private final FindFragment fragment;

    FindStartCityPickListener(FindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(List municipality) {
        if (fragment.startCityPicker != null) {
            fragment.startCityButton.setText(fragment.startCityPicker.getDisplayName());
            // With no city selected, the stored code becomes 0. Otherwise the city's code string
            // is parsed as an int, so it must be a decimal integer string.
            if (fragment.startCityPicker.getSelectedCity() != null) {
                // modify city location.
                AppPrefs.setStartCityCode(Integer.valueOf(fragment.startCityPicker.getSelectedCity().getCode()).intValue());
            } else {
                AppPrefs.setStartCityCode(0);
            }
        }
    }
}
