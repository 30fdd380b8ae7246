/*
 * Handles the confirm button of a dialog on FriendInfoActivity.
 */
package com.fentadex.logistics.consignor.uis;

import android.app.Dialog;
import android.view.View;

class DialogConfirmListener implements View.OnClickListener {
    final FriendInfoActivity activity;
    final Dialog dialog;

    DialogConfirmListener(FriendInfoActivity host, Dialog dialog) {
        activity = host;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The locate request is issued first, then the dialog is closed.
        activity.requestLocate();
        dialog.dismiss();
    }
}
