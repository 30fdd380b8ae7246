/*
 * Click handler that reports a cancel to DialogHelper through onCancelClick() and only then
 * dismisses the dialog, the reverse of AlertDialog2's order.
 */
package com.fentadex.framework.uis.widgets;

import android.app.Dialog;
import android.view.View;

class CancelDismissListener implements View.OnClickListener {
    final DialogHelper builder;
    final Dialog dialog;

    CancelDismissListener(DialogHelper builder, Dialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        builder.onCancelClick();
        dialog.dismiss();
    }
}
