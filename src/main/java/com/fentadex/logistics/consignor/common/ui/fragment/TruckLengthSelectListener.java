/*
 * Maps a pick from the truck length popup onto FindGoodsFilterFragment, and negative indexes are
 * ignored. Index 0 resets the label and stores "-1" in selectedName. The last index opens an
 * InputDialog for a custom length. Any other index uses truckLengths at that index, shown with the
 * "米" suffix. Except for the dialog case, the stored selectedName is then sent to the goods list.
 */
package com.fentadex.logistics.consignor.common.ui.fragment;

import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.widget.InputDialog;
import com.fentadex.logistics.consignor.common.ui.widget.SelectionPopup;

class TruckLengthSelectListener implements SelectionPopup.ItemSelectedCallback {

    final FindGoodsFilterFragment fragment;

    TruckLengthSelectListener(FindGoodsFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(int index) {
        if (index >= 0) {
            if (index == 0) {
                TextView textView = (TextView) fragment.rootView.findViewById(R.id.tv_truck_length);
                textView.setText("车长");
                fragment.selectedName = "-1";
            } else if (index == fragment.truckLengths.length - 1) {
                TextView textView = (TextView) fragment.rootView.findViewById(R.id.tv_truck_length);
                textView.setText("其他");
                // The dialog is created on first use and kept in startPicker for later picks. The
                // early return leaves the setTruckLength call to CustomLengthInputListener.
                if (fragment.startPicker == null) {
                    fragment.startPicker = new InputDialog(fragment.getActivity(), new CustomLengthInputListener(this));
                }
                fragment.startPicker.show();
                return;
            } else {
                TextView textView = (TextView) fragment.rootView.findViewById(R.id.tv_truck_length);
                // For example, if truckLengths[2] is "9.6", the label shows "9.6米" and
                // selectedName becomes "9.6".
                textView.setText(fragment.truckLengths[index] + "米");
                fragment.selectedName = fragment.truckLengths[index];
            }
            fragment.goodsListFragment.setTruckLength(fragment.selectedName);
        }
    }
}
