/*
 * When the truck-type selection popup is dismissed, turns off the selected state of the fragment's
 * tv_truck_type label, whatever was chosen.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.widget.SelectionPopup;

class TruckTypeClearListener implements SelectionPopup.DismissCallback {

    final MyTruckDepotFragment fragment;

    TruckTypeClearListener(MyTruckDepotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismissed() {
        fragment.rootView.findViewById(R.id.tv_truck_type).setSelected(false);
    }
}
