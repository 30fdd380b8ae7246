/*
 * OK-button handler of the refund-success dialog, which finishes the refund activity once the user
 * acknowledges success.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.content.DialogInterface;

class RefundOkListener implements DialogInterface.OnClickListener {
    final RefundTask owner;

    RefundOkListener(RefundTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.finish();
    }
}
