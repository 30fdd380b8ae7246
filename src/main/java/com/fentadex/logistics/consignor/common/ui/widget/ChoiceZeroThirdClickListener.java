/*
 * Click handler that reports index 0 through the DialogHelper's onSelect before dismissing the
 * dialog it holds a final reference to.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

import android.app.Dialog;
import android.view.View;

class ChoiceZeroThirdClickListener implements View.OnClickListener {
    final DialogHelper listener;
    final Dialog dialog;

    ChoiceZeroThirdClickListener(DialogHelper helper, Dialog dialog) {
        listener = helper;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        listener.onSelect(0);
        dialog.dismiss();
    }
}
