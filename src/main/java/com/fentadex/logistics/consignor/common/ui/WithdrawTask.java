/*
 * Withdraws AccountBalanceActivity's current balance through the account provider in the
 * background, then opens the success or failure page. A result of true opens the success page. The
 * failure page opens on a non-true result without error, on result codes other than -18 and -12,
 * and from onError. Codes -18 and -12 show alerts instead, and any other kind of error is
 * rethrown.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.app.Activity;

import app.consignor.api.AccountRepository;
import app.util4.UiUtils;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.framework.exception.ResultCodeException;

class WithdrawTask extends task.ActivityAsyncTask {

    final AccountBalanceActivity activity;

    WithdrawTask(AccountBalanceActivity activity, Activity hostActivity) {
        super(hostActivity);
        this.activity = activity;
    }

    @Override
    protected void onResult(Exception error, Object result) throws Exception {
        handleWithdrawResult(error, (Boolean) result);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return withdraw();
    }

    protected Boolean withdraw() throws Exception {
        return AccountRepository.getProvider().withdraw(activity.getBaseContext(), activity.balance);
    }

    protected void handleWithdrawResult(Exception error, Boolean result) throws Exception {
        // equals(true) compares against Boolean.TRUE, so both null and false fall through to the
        // branches below.
        if (result != null && result.equals(true)) {
            activity.openWithdrewSuccessPage();
        } else if (error == null) {
            activity.openWithdrewFailedPage();
        } else if (error instanceof ResultCodeException) {
            int code = ((ResultCodeException) error).getResultErrorCode();
            if (code == -18) {
                // minWithdrawFen / 100 turns fen into yuan for the format string; for example,
                // 1000 fen is shown as 10.
                UiUtils.showAlertDialog(activity.getBaseContext().getString(R.string.withdraw_not_enough_format, activity.minWithdrawFen / 100), activity);
            } else if (code == -12) {
                UiUtils.showAlertMessage(R.string.withdraw_two_much, activity);
            } else {
                // Any other result code counts as a plain failure.
                activity.openWithdrewFailedPage();
            }
        } else {
            throw error;
        }
    }

    @Override
    protected void onError(Exception exception) {
        activity.openWithdrewFailedPage();
    }
}
