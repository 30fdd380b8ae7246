/*
 * Positive button of a dialog on the publish form; its callback does nothing.
 */
package com.fentadex.logistics.consignor.uis;

import com.fentadex.logistics.consignor.common.ui.widget.AlertDialog2;

class PublishGoodsEmptyListener implements AlertDialog2.PositiveCallback {

    final PublishFormActivity activity;

    PublishGoodsEmptyListener(PublishFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive() {
    }

}
