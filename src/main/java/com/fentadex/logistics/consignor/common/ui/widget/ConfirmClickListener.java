/*
 * Click handler that forwards a tap on the OK button to TruckLengthPicker.confirmSelection, which
 * hides the panel and reports the selection.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final TruckLengthPicker owner;

    ConfirmClickListener(TruckLengthPicker owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        owner.confirmSelection();
    }
}
