/*
 * Click handler that closes the account balance screen by finishing the activity it was built
 * with.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.view.View;

class AccountBalanceCloseListener implements View.OnClickListener {
    final AccountBalanceActivity activity;

    AccountBalanceCloseListener(AccountBalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
