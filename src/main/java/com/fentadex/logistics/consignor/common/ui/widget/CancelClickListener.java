package com.fentadex.logistics.consignor.common.ui.widget;

import android.app.Dialog;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final DialogHelper listener;
    final Dialog dialog;

    CancelClickListener(DialogHelper helper, Dialog dialog) {
        listener = helper;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        // Like the other cancel buttons of DialogHelper, it reports through onConfirm.
        listener.onConfirm();
        dialog.dismiss();
    }
}
