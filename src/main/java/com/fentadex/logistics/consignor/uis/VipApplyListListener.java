/*
 * Puts the picker's display name into countyText on every change, but keeps a new selectedArea,
 * also saved to UserSession, only when the selected city's code parses to a number above 1.
 */
package com.fentadex.logistics.consignor.uis;

import java.util.List;

import com.fentadex.logistics.consignor.model.UserSession;
import com.fentadex.logistics.consignor.common.ui.widget.CityPicker;

class VipApplyListListener implements CityPicker.AddressPickerListener {
	final VipApplyActivity activity;

	VipApplyListListener(VipApplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged(List list) {
		activity.countyText.setText(activity.cityPicker.getDisplayName());
		// A code of 0 or 1 leaves the previous selection in place; a non-numeric code makes
		// parseInt throw NumberFormatException.
		if (Integer.parseInt(activity.cityPicker.getSelectedCity().getCode()) > 1) {
			activity.selectedArea = activity.cityPicker.getSelectedCity();
			UserSession.setSelectApplyVipCity(activity.selectedArea.getCode());
		}
	}
}
