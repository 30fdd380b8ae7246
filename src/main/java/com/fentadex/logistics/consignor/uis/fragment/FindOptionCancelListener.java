package com.fentadex.logistics.consignor.uis.fragment;

import com.fentadex.logistics.consignor.common.ui.widget.GoodsTypeDialog;

class FindOptionCancelListener implements GoodsTypeDialog.OnCancelListener {

    final FindFragment fragment;

    FindOptionCancelListener(FindFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Closing the dialog leaves the current type selection unchanged.
     */
    @Override
    public void onCancel() {
    }
}
