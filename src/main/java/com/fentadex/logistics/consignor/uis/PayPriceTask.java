/*
 * Loads the wallet through UserService in the background and appends the account balance to
 * PayActivity's balance label.
 */
package com.fentadex.logistics.consignor.uis;

import android.app.Activity;

import app.confirm.BankCard;
import app.consignor.api.UserService;
import app.util4.ChineseCurrencyFormatter;

import com.fentadex.logistics.consignor.R;

class PayPriceTask extends task.BaseActivityTask {
    final PayActivity activity;

    PayPriceTask(PayActivity host, Activity act) {
        super(act);
        activity = host;
    }

    @Override
    protected void onResult(Exception e, Object data) throws Exception {
        handlePrice(e, (BankCard) data);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return fetchPrice();
    }

    protected BankCard fetchPrice() throws Exception {
        return UserService.getInstance().getWallet();

    }

    protected void handlePrice(Exception e, BankCard bankCard) throws Exception {
        if (bankCard != null) {
            // The balance is kept in accountBalance and divided by 100.0 before formatting. For
            // example, 12345 is passed to formatNumber as 123.45, followed by the yuan string, all
            // in parentheses after the label's current text.
            activity.accountBalance = bankCard.getAccountBalance();
            String result = activity.balanceText.getText().toString() + "(" +
                    ChineseCurrencyFormatter.formatNumber(activity.accountBalance / 100.0)
                    + activity.getString(R.string.yuan) + ")";

            activity.balanceText.setText(result);
        } else {
            // A null card with an exception rethrows it. A null card without one leaves the label
            // unchanged.
            if (e != null) {
                throw e;
            }
        }
    }

    @Override
    protected void onError(Exception e) {
    }
}
