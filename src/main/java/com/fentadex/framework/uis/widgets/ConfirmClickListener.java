/*
 * Confirm-button handler for AlertDialog2. It dismisses the dialog, then runs the builder's
 * positive listener when it is not null; with no listener, the click only closes the dialog.
 */
package com.fentadex.framework.uis.widgets;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final AlertDialog2.Builder builder;
    final AlertDialog2 dialog;

    ConfirmClickListener(AlertDialog2.Builder builder, AlertDialog2 dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (builder.positiveListener != null) {
            builder.positiveListener.onClick();
        }
    }
}
