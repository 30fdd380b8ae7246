/*
 * Cancel handler for the find screen's truck-type dialog. onCancel is empty, so it changes neither
 * truckType nor its label.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import com.fentadex.logistics.consignor.common.ui.widget.GoodsTypeDialog;

class FindTruckTypeCancelListener implements GoodsTypeDialog.OnCancelListener {

    final FindFragment fragment;

    FindTruckTypeCancelListener(FindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
    }
}
