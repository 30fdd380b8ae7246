/*
 * Applies a truck-length choice from a list dialog. The chosen item's name becomes
 * fragment.truckLength, and then either the name's description is shown or a free-text input
 * dialog opens.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import java.util.ArrayList;

import app.model.pair.CodedLabel;
import app.util3.DictionaryTables;
import com.fentadex.logistics.consignor.common.ui.widget.GoodsTypeDialog;
import com.fentadex.logistics.consignor.common.ui.widget.InputDialog;

class FindTruckLengthSelectListener implements GoodsTypeDialog.OnSelectListener {

    final FindFragment fragment;
    private final ArrayList items;

    FindTruckLengthSelectListener(FindFragment fragment, ArrayList items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public void onSelect(int item, int index) {
        // Only index is used to look up items, and item is ignored. Each entry must be a
        // CodedLabel.
        fragment.truckLength = ((CodedLabel) items.get(index)).getName();
        if ("0".equals(fragment.truckLength)) {
            // "0" lets the user type the value in a dialog
            if (fragment.lengthInputDialog == null) {
                // The input dialog is created on the first pick of the "0" entry and reused on
                // later ones.
                fragment.lengthInputDialog = new InputDialog(fragment.getActivity(), new FindTruckLengthInputListener(this));
            }
            fragment.lengthInputDialog.show();
        } else {
            fragment.truckLengthView.setText(DictionaryTables.getStringDescription(fragment.truckLength));
        }
    }
}
