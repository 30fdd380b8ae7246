/*
 * Handles a custom truck length typed into the input dialog opened by TruckLengthSelectListener,
 * writing through that listener's fragment. A non-empty entry sets both the label, with a fixed
 * suffix, and selectedLength.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.text.TextUtils;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.widget.InputDialog;

class TruckLengthInputListener implements InputDialog.InputDialogListener {

    final TruckLengthSelectListener owner;

    TruckLengthInputListener(TruckLengthSelectListener owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm(String input) {
        if (TextUtils.isEmpty(input)) {
            // Empty input is handled as a cancel, which sets selectedLength to "0" and refreshes;
            // the refresh below then runs a second time.
            onCancel();
        } else {
            TextView textView = (TextView)
                    owner.fragment.rootView.findViewById(R.id.tv_truck_length);
            textView.setText(input + "米");
            owner.fragment.selectedLength = input;
        }
        owner.fragment.refreshList();
    }

    @Override
    public void onCancel() {
        owner.fragment.selectedLength = "0";
        owner.fragment.refreshList();
    }
}
