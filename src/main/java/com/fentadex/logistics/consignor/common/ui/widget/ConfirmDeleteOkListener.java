/*
 * OK-button handler for ConfirmDeleteDialog that closes the dialog and then calls the owner's
 * onConfirmDelete.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

import android.content.DialogInterface;

class ConfirmDeleteOkListener implements DialogInterface.OnClickListener {
    final ConfirmDeleteDialog owner;

    ConfirmDeleteOkListener(ConfirmDeleteDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissing first means the subclass callback runs with the dialog already closed.
        dialog.dismiss();
        owner.onConfirmDelete();
    }
}
