package com.fentadex.logistics.consignor.uis.fragment;

import java.util.List;

import com.fentadex.logistics.consignor.common.ui.widget.CityPicker;

import app.model.AppPrefs;

class EndAddressListener implements CityPicker.AddressPickerListener{

    final MileageFragment mileageFragment;

    EndAddressListener(MileageFragment mileageFragment){
        this.mileageFragment = mileageFragment;
    }


    @Override
    public void onChanged(List addresses) {
        // Nothing happens while this picker is null; the button shows this picker's selection.
        // A pick with no selected city resets the stored end city code to 0.
        if(mileageFragment.endCityPicker != null){
            mileageFragment.endCityButton.setText(mileageFragment.endCityPicker.getDisplayName());
            if(mileageFragment.endCityPicker.getSelectedCity() == null){
                AppPrefs.setEndCityCode(0);
            }
        }
    }
}
