/*
 * Click handler that passes the fixed option index 0 to DialogHelper.onOptionClick() and dismisses
 * the dialog afterwards.
 */
package com.fentadex.framework.uis.widgets;

import android.app.Dialog;
import android.view.View;

class ClearIconDismissListener implements View.OnClickListener {
    final DialogHelper builder;
    final Dialog dialog;

    ClearIconDismissListener(DialogHelper builder, Dialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        builder.onOptionClick(0);
        dialog.dismiss();
    }
}
