/*
 * Receives the typed truck length from the input dialog that FindTruckLengthSelectListener opens,
 * and writes the result through that listener's fragment.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.text.TextUtils;

import app.util3.DictionaryTables;
import com.fentadex.logistics.consignor.common.ui.widget.InputDialog;

class FindTruckLengthInputListener implements InputDialog.InputDialogListener {

    final FindTruckLengthSelectListener listener;

    FindTruckLengthInputListener(FindTruckLengthSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConfirm(String value) {
        // An empty entry counts as a cancel. truckLength keeps the value the select listener set,
        // and the label shows that value's dictionary description.
        if (TextUtils.isEmpty(value)) {
            onCancel();
        } else {
            listener.fragment.truckLength = value;
            // A typed value such as 9.6 is stored as is and shown as 9.6米, with no dictionary
            // lookup.
            listener.fragment.truckLengthView.setText(value + "米");
        }
    }

    @Override
    public void onCancel() {
        listener.fragment.truckLengthView.setText(DictionaryTables.getStringDescription(listener.fragment.truckLength));
    }
}
