/*
 * When the truck type popup is dismissed, clears the selected state of the truck type label
 * without changing any filter value.
 */
package com.fentadex.logistics.consignor.common.ui.fragment;

import android.view.View;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.widget.SelectionPopup;

class TruckTypeCancelListener implements SelectionPopup.DismissCallback {
    final FindGoodsFilterFragment fragment;

    TruckTypeCancelListener(FindGoodsFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismissed() {
        View view = fragment.rootView.findViewById(R.id.tv_truck_type);
        view.setSelected(false);
    }
}
