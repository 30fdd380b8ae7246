/*
 * Handles the custom truck length dialog that TruckLengthSelectListener opens. A non-empty entry
 * is shown in the length label with the "米" suffix and is passed to the goods list fragment. An
 * empty entry or a cancel sets selectedName to "0" and sends that value instead.
 */
package com.fentadex.logistics.consignor.common.ui.fragment;

import android.text.TextUtils;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.widget.InputDialog;

class CustomLengthInputListener implements InputDialog.InputDialogListener {
    final TruckLengthSelectListener parent;

    CustomLengthInputListener(TruckLengthSelectListener parent) {
        this.parent = parent;
    }

    @Override
    public void onConfirm(String input) {
        // Empty input goes through onCancel, so it resets the length just as a cancel does.
        if (TextUtils.isEmpty(input)) {
            onCancel();
        } else {
            TextView textView = (TextView) parent.fragment.rootView.findViewById(R.id.tv_truck_length);
            textView.setText(input + "米");
            // selectedName is left unchanged here; only the goods list receives the typed value.
            parent.fragment.goodsListFragment.setTruckLength(input);
        }
    }

    @Override
    public void onCancel() {
        parent.fragment.selectedName = "0";
        parent.fragment.goodsListFragment.setTruckLength(parent.fragment.selectedName);
    }
}
