/*
 * When the selection popup is dismissed, clears the selected state of the filter fragment's truck
 * length label.
 */
package com.fentadex.logistics.consignor.common.ui.fragment;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.widget.SelectionPopup;

class ClearTruckLengthListener implements SelectionPopup.DismissCallback {
	final FindGoodsFilterFragment fragment;

	ClearTruckLengthListener(FindGoodsFilterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDismissed() {
		fragment.rootView.findViewById(R.id.tv_truck_length).setSelected(false);
	}
}
