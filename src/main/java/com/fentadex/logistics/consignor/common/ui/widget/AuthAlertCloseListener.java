/*
 * Close-button handler that only dismisses its AuthAlertDialog; it is attached only when that
 * dialog is cancelable.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

import android.view.View;

class AuthAlertCloseListener implements View.OnClickListener {
    final AuthAlertDialog owner;

    AuthAlertCloseListener(AuthAlertDialog dialog) {
        owner = dialog;
    }

    public void onClick(View view) {
        owner.dismiss();
    }
}
