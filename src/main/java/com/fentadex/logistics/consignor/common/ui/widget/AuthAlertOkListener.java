/*
 * OK-button handler for AuthAlertDialog: it closes the dialog if showing, then forwards the
 * clicked view to okListener when set.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

import android.view.View;

class AuthAlertOkListener implements View.OnClickListener {
    final AuthAlertDialog owner;

    AuthAlertOkListener(AuthAlertDialog dialog) {
        owner = dialog;
    }

    public void onClick(View view) {
        if (owner.isShowing()) {
            owner.dismiss();
        }
        if (owner.okListener != null) {
            owner.okListener.onClick(view);
        }
    }
}
