/*
 * Cancel-button handler for AlertDialog2: it dismisses the dialog first, then calls the builder's
 * negative callback, if one is set at click time.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

import android.view.View;

class AlertDialogCancelListener implements View.OnClickListener {
    final AlertDialog2.AlertDialogBuilder builder;
    final AlertDialog2 dialog;

    AlertDialogCancelListener(AlertDialog2.AlertDialogBuilder builder, AlertDialog2 dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
        // A null callback, as left by clearNegativeButton, makes the click only close the dialog.
        if (builder.negativeCallback != null) {
            builder.negativeCallback.onNegative();
        }
    }
}
