/*
 * When the destination place picker is dismissed, turns off the selected state of the fragment's
 * tv_end label, whether or not a city was chosen.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.widget.PlacePickerPopup;

class EndCityClearListener implements PlacePickerPopup.OnDismissListener {

    final MyTruckDepotFragment fragment;

    EndCityClearListener(MyTruckDepotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        fragment.rootView.findViewById(R.id.tv_end).setSelected(false);
    }
}
