/*
 * Applies a pick from the truck-type popup: mapTruckTypeCode turns the index into selectedType,
 * the label shows the chosen name, and the depot list refreshes.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.widget.SelectionPopup;

class TruckTypeSelectListener implements SelectionPopup.ItemSelectedCallback {

    final MyTruckDepotFragment fragment;

    TruckTypeSelectListener(MyTruckDepotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(int index) {
        if (index >= 0) {
            fragment.selectedType = fragment.mapTruckTypeCode(index);
            TextView textView = (TextView) fragment.rootView.findViewById(R.id.tv_truck_type);
            // Index 0 shows the truck_type_3 string instead of truckTypeItems[0]; every other
            // index shows its own item.
            textView.setText(index == 0 ? fragment.getString(R.string.truck_type_3) : fragment.truckTypeItems[index]);
            fragment.refreshList();
        }

    }
}
