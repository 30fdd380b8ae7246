/*
 * Saves the account number, account name and alipayEdit text from the bank-info fragment through
 * PayManager.updateAccount, then reports the outcome. The fields are read as text when
 * saveBankInfo runs, not when the task is built.
 */
package com.fentadex.logistics.consignor.uis;

import android.app.Activity;

import app.consignor.api.PayManager;
import task.BaseActivityTask;
import app.util4.UiUtils;

class SaveBankInfoTask extends BaseActivityTask {
    final ViewBankInfoActivity.BankInfoFragment fragment;

    SaveBankInfoTask(ViewBankInfoActivity.BankInfoFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    protected void onResult(Exception error, Object result) throws Exception {
        Boolean success = (Boolean) result;
        handleSaveResult(error, success);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return saveBankInfo();
    }

    protected Boolean saveBankInfo() throws Exception {
        return PayManager.getInstance().updateAccount(fragment.getActivity(),
                fragment.accountNumberEdit.getText().toString(),
                fragment.accountNameEdit.getText().toString(),
                fragment.alipayEdit.getText().toString());
    }

    /**
     * Only Boolean.TRUE shows the success state. A false or null result with an error rethrows
     * that error, and one without an error ends silently with no message.
     */
    protected void handleSaveResult(Exception error, Boolean success) throws Exception {
        if (success != null && success.equals(Boolean.TRUE)) {
            fragment.showSaveSuccess();
        } else {
            if (error != null) {
                throw error;
            }
        }
    }

    @Override
    protected void onError(Exception error) {
        // Shows one fixed failure message in an alert, whatever the error was.
        UiUtils.showAlertDialog("保存银行账户信息失败！",fragment.getActivity());
    }
}
