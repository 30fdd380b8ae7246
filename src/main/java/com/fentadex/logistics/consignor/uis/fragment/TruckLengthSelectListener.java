/*
 * Maps a pick in the truck-length popup to the fragment's selectedLength and label, then refreshes
 * the depot list. Index 0 resets the filter to "-1", the last index opens an input dialog for a
 * custom length, and any other index uses truckLengthItems at that index.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.widget.InputDialog;
import com.fentadex.logistics.consignor.common.ui.widget.SelectionPopup;

class TruckLengthSelectListener implements SelectionPopup.ItemSelectedCallback {

    final MyTruckDepotFragment fragment;

    TruckLengthSelectListener(MyTruckDepotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(int index) {
        // Negative indexes are ignored, leaving the filter and the label unchanged.
        if (index >= 0) {
            if (index == 0) {
                TextView textView = (TextView) fragment.rootView.findViewById(R.id.tv_truck_length);
                textView.setText("车长");
                fragment.selectedLength = "-1";
            } else if (index == fragment.truckLengthItems.length - 1) {
                TextView textView = (TextView) fragment.rootView.findViewById(R.id.tv_truck_length);
                textView.setText("其他");
                // The dialog is created once and reused on later picks of the last item.
                if (fragment.lengthInputDialog == null) {
                    fragment.lengthInputDialog = new InputDialog(fragment.getActivity(),
                            new TruckLengthInputListener(this));
                }
                fragment.lengthInputDialog.show();
                // No refresh here; TruckLengthInputListener refreshes after the dialog is
                // confirmed or cancelled.
                return;
            } else {
                TextView textView = (TextView) fragment.rootView.findViewById(R.id.tv_truck_length);
                textView.setText(fragment.truckLengthItems[index] + "米");
                fragment.selectedLength = fragment.truckLengthItems[index];
            }
            fragment.refreshList();
        }
    }
}
