/*
 * Closes the given dialog on tap and does nothing else. The stored FriendInfoActivity reference is
 * not used by the click.
 */
package com.fentadex.logistics.consignor.uis;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final FriendInfoActivity activity;
    final Dialog dialog;

    DialogDismissListener(FriendInfoActivity host, Dialog dialog) {
        activity = host;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
