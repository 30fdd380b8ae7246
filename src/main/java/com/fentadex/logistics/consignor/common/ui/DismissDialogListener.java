/*
 * Dialog button handler that only dismisses the dialog; the goods info activity it holds is not
 * used in the click.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final GoodsInfoActivity activity;

    DismissDialogListener(GoodsInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
