/*
 * On click, dismisses the dialog it was built with; the activity it holds is not touched.
 */
package com.fentadex.logistics.consignor.uis;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final FriendInfoActivity activity;
    final Dialog dialog;

    DismissClickListener(FriendInfoActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
