/*
 * Picker callback that copies the start-city picker's display name onto the start-city button each
 * time the selection changes. The list argument is ignored because the text is read back from the
 * picker itself, and nothing happens while the picker field is null.
 */
package com.fentadex.logistics.consignor.common.ui;

import java.util.List;

import com.fentadex.logistics.consignor.common.ui.widget.CityPicker;

class AddRoutineLinesStartSelectListener implements CityPicker.AddressPickerListener {

	
	final AddTruckRoutineLinesActivity activity;
	
	AddRoutineLinesStartSelectListener(AddTruckRoutineLinesActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onChanged(List list) {

        if (activity.startCityPicker != null) {
            activity.startCityButton.setText(activity.startCityPicker.getDisplayName());
        }
    }
}
