package com.fentadex.logistics.consignor.common.ui;

import android.content.DialogInterface;

/**
 * Positive-button handler for the balance dialog. Pressing it starts the withdrawal through the
 * owning activity.
 */
class AccountBalanceConfirmListener implements DialogInterface.OnClickListener {

    final AccountBalanceActivity activity;

    AccountBalanceConfirmListener(AccountBalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.withdraw();
    }
}
