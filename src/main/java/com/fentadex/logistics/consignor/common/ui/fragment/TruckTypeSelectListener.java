/*
 * Applies a truck type pick to FindGoodsFilterFragment, ignoring negative indexes. Otherwise,
 * toTruckTypeCode turns the index into a code, which is stored in selectedIndex, passed to the
 * goods list and reflected in the label.
 */
package com.fentadex.logistics.consignor.common.ui.fragment;

import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.widget.SelectionPopup;

class TruckTypeSelectListener implements SelectionPopup.ItemSelectedCallback {

    final FindGoodsFilterFragment fragment;

    TruckTypeSelectListener(FindGoodsFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(int index) {
        if (index >= 0) {
            fragment.selectedIndex = fragment.toTruckTypeCode(index);
            fragment.goodsListFragment.setTruckTypeCode(fragment.selectedIndex);
            TextView textView = (TextView) fragment.rootView.findViewById(R.id.tv_truck_type);
            // Index 0 shows the truck_type_3 string resource instead of truckTypes[0].
            textView.setText(index == 0 ? fragment.getString(R.string.truck_type_3) : fragment.truckTypes[index]);
        }
    }
}
