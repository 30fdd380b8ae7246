/*
 * Stores the code of the chosen truck type on the find fragment and shows that code's description.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import java.util.ArrayList;

import app.model.pair.CodedLabel;
import app.util3.DictionaryTables;
import com.fentadex.logistics.consignor.common.ui.widget.GoodsTypeDialog;

class FindTruckTypeSelectListener implements GoodsTypeDialog.OnSelectListener {

    final FindFragment fragment;
    private final ArrayList items;

    FindTruckTypeSelectListener(FindFragment fragment, ArrayList items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public void onSelect(int item, int index) {
        // Unlike the length listener, this keeps the CodedLabel's code rather than its name, and
        // shows it through getSecondDescription.
        fragment.truckType = ((CodedLabel) items.get(index)).getCode();
        fragment.truckTypeView.setText(DictionaryTables.getSecondDescription(fragment.truckType));
    }
}
