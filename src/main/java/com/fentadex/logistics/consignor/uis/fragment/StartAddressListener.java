package com.fentadex.logistics.consignor.uis.fragment;

import java.util.List;

import com.fentadex.logistics.consignor.common.ui.widget.CityPicker;

import app.model.AppPrefs;

class StartAddressListener implements CityPicker.AddressPickerListener {

    final MileageFragment mileageFragment;

    StartAddressListener(MileageFragment mileageFragment){
        this.mileageFragment = mileageFragment;
    }

    @Override
    public void onChanged(List addresses) {
        // Nothing happens while this picker is null; the button shows this picker's selection.
        // A pick with no selected city resets the stored start city code to 0.
        if(mileageFragment.startCityPicker != null){
            mileageFragment.startCityButton.setText(mileageFragment.startCityPicker.getDisplayName());
            if(mileageFragment.startCityPicker.getSelectedCity() == null){
                AppPrefs.setStartCityCode(0);
            }
        }
    }
}
