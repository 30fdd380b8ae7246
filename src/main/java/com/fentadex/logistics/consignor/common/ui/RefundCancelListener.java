/*
 * Cancel callback of the refund-success dialog: backing out of it finishes the refund activity
 * just as pressing OK does.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.content.DialogInterface;

class RefundCancelListener implements DialogInterface.OnCancelListener {
    final RefundTask owner;

    RefundCancelListener(RefundTask owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.activity.finish();
    }
}
