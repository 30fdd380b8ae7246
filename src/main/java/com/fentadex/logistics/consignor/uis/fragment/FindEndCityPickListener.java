/*
 * Keeps the find screen's destination button label and the stored end-city code in step with its
 * picker.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import java.util.List;

import com.fentadex.logistics.consignor.common.ui.widget.CityPicker;
import app.model.AppPrefs;

class FindEndCityPickListener implements CityPicker.AddressPickerListener {

    private final FindFragment fragment;

    FindEndCityPickListener(FindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(List municipality) {
        if (fragment.endCityPicker != null) {
            fragment.endCityButton.setText(fragment.endCityPicker.getDisplayName());
            // With no city selected, the stored code becomes 0. Otherwise the city's code string
            // is parsed as an int, so it must be a decimal integer string.
            if (fragment.endCityPicker.getSelectedCity() != null) {
                // modify city location.
                AppPrefs.setEndCityCode(Integer.valueOf(fragment.endCityPicker.getSelectedCity().getCode()).intValue());
            }
            else {
                AppPrefs.setEndCityCode(0);
            }
        }
    }
}
