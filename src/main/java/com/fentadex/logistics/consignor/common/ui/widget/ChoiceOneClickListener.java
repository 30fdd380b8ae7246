/*
 * Click handler that calls onSelect(1) on its DialogHelper and only afterwards dismisses the
 * dialog it was paired with.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

import android.app.Dialog;
import android.view.View;

class ChoiceOneClickListener implements View.OnClickListener {
    final DialogHelper listener;
    final Dialog dialog;

    ChoiceOneClickListener(DialogHelper helper, Dialog dialog) {
        listener = helper;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        listener.onSelect(1);
        dialog.dismiss();
    }
}
