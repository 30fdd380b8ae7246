/*
 * Picker callback that copies the end-city picker's display name onto the end-city button each
 * time the selection changes. The list argument is ignored because the text is read back from the
 * picker itself, and nothing happens while the picker field is null.
 */
package com.fentadex.logistics.consignor.common.ui;

import java.util.List;

import com.fentadex.logistics.consignor.common.ui.widget.CityPicker;

class AddRoutineLinesEndSelectListener implements CityPicker.AddressPickerListener {

	
	final AddTruckRoutineLinesActivity activity;
	
	AddRoutineLinesEndSelectListener(AddTruckRoutineLinesActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onChanged(List list) {

        if (activity.endCityPicker != null) {
            activity.endCityButton.setText(activity.endCityPicker.getDisplayName());
        }
    }
}
