/*
 * Negative button of a dialog on the publish form, which closes the form.
 */
package com.fentadex.logistics.consignor.uis;

import com.fentadex.logistics.consignor.common.ui.widget.AlertDialog2;

class PublishGoodsCloseListener implements AlertDialog2.NegativeCallback {

    final PublishFormActivity activity;

    PublishGoodsCloseListener(PublishFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNegative() {
        activity.finish();
    }
}
