/*
 * Cancel handler for the find screen's truck-length dialog. onCancel is empty, so it changes
 * neither truckLength nor its label.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import com.fentadex.logistics.consignor.common.ui.widget.GoodsTypeDialog;

class FindTruckLengthCancelListener implements GoodsTypeDialog.OnCancelListener {

    private final FindFragment fragment;

    FindTruckLengthCancelListener(FindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
    }
}
