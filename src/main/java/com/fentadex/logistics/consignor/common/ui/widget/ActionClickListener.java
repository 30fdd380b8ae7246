/*
 * Click handler that calls onConfirm on the given DialogHelper and then dismisses the paired
 * dialog, so the helper runs while the dialog still shows.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

import android.app.Dialog;
import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final DialogHelper listener;
    final Dialog dialog;

    ActionClickListener(DialogHelper helper, Dialog dialog) {
        listener = helper;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        listener.onConfirm();
        dialog.dismiss();
    }
}
