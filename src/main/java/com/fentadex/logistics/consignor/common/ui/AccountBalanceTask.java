package com.fentadex.logistics.consignor.common.ui;

import android.app.Activity;
import android.view.View;

import app.consignor.api.UserService;
import app.confirm.BankCard;
import app.model.AppPrefs;
import task.ActivityAsyncTask;
import app.util4.ChineseCurrencyFormatter;

/**
 * Loads the wallet and fills the balance screen from it.
 */
class AccountBalanceTask extends ActivityAsyncTask {
    final AccountBalanceActivity activity;

    AccountBalanceTask(AccountBalanceActivity activity, Activity hostActivity) {
        super(hostActivity);
        this.activity = activity;
    }

    @Override
    protected void onResult(Exception error, Object result) throws Exception {
        this.handleBalance(error, ((BankCard) result));
    }

    @Override
    protected Object doInBackground() throws Exception {
        return this.loadBalance();
    }

    @Override
    protected void onError(Exception error) {
    }

    protected BankCard loadBalance() throws Exception {
        return UserService.getInstance().getWallet();
    }

    protected void handleBalance(Exception error, BankCard bankCard) throws Exception {
        // A non-null card is used even if an error is present. The error is rethrown only when no
        // card came back; null with no error does nothing.
        if(bankCard != null) {
            this.activity.balance = bankCard.getAccountBalance();
            this.activity.bankCardNumber = bankCard.getCardNumber();
            this.activity.accountName = bankCard.getAccountName();
            this.activity.alipayAccount = bankCard.getAlipayAccount();
            this.activity.minWithdrawFen = bankCard.getWithdrawLimit();
            if(this.activity.hasBankAccount() || this.activity.hasAlipayAccount()) {
                this.activity.showAccountInfoButton();
            }

            // balance is held in fen, shown in yuan
            this.activity.balanceText.setText("" + ChineseCurrencyFormatter.formatNumber(((double) this.activity.balance)
                    / 100));
            // The notice is shown only for user type 1 with a zero or negative balance; otherwise it
            // is hidden. Example: 12345 fen formats from 123.45.
            if(this.activity.balance <= 0 && AppPrefs.getUserType() == 1) {
                this.activity.noMoneyAlertText.setVisibility(View.VISIBLE);
            }
            else {
                this.activity.noMoneyAlertText.setVisibility(View.GONE);
            }

            // The page view is reported only after a card has loaded, using the answer's request id.
            this.activity.reportPageView(bankCard.getRequestId());
        }
        else if(error != null) {
            throw error;
        }
    }
}
