/*
 * Cancel-button handler for ConfirmDeleteDialog. It only dismisses the dialog, so onConfirmDelete
 * is never reached from this button.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

import android.content.DialogInterface;

class ConfirmDeleteCancelListener implements DialogInterface.OnClickListener {
    final ConfirmDeleteDialog owner;

    ConfirmDeleteCancelListener(ConfirmDeleteDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
