/*
 * When the origin place picker is dismissed, turns off the selected state of the fragment's
 * tv_start label, whether or not a city was chosen.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.widget.PlacePickerPopup;

class StartCityClearListener implements PlacePickerPopup.OnDismissListener {

    final MyTruckDepotFragment fragment;

    StartCityClearListener(MyTruckDepotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        fragment.rootView.findViewById(R.id.tv_start).setSelected(false);
    }
}
