/*
 * Handles the cancel button of the mute dialog: it only closes the dialog, so the notification
 * switch and edit mode stay as they were.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final SubscribeHallFragment owner;
    final Dialog dialog;

    DismissDialogClickListener(SubscribeHallFragment owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
