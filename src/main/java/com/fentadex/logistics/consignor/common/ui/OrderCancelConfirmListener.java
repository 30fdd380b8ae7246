package com.fentadex.logistics.consignor.common.ui;

import android.content.DialogInterface;

/**
 * Confirm button: onExitConfirmed runs before the order screen finishes.
 */
class OrderCancelConfirmListener implements DialogInterface.OnClickListener {
    final ViewOrderInfoActivity activity;

    OrderCancelConfirmListener(ViewOrderInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        this.activity.onExitConfirmed();
        this.activity.finish();
    }
}
