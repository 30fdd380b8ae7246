/*
 * Dialog button handler for the order screen that only dismisses its own dialog, whatever button
 * id is passed in.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final ViewOrderInfoActivity activity;

    DialogDismissListener(ViewOrderInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
