/*
 * Negative-button handler for a dialog owned by the balance activity; pressing it only closes the
 * dialog and starts nothing.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.content.DialogInterface;

class AccountBalanceDismissListener implements DialogInterface.OnClickListener {

    final AccountBalanceActivity activity;

    AccountBalanceDismissListener(AccountBalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
