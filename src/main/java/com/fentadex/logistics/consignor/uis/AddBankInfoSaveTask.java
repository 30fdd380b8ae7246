/*
 * Saves the payee account entered in the owner fragment. The account number, account name and
 * alipay text fields are sent to PayManager.updateAccount. doInBackground produces a Boolean, and
 * onResult hands it to handleSaveResult. A true result shows a confirmation dialog whose OK button
 * runs ResultOkClickListener. A false or null result with no error does nothing, and a reported
 * error is rethrown.
 */
package com.fentadex.logistics.consignor.uis;

import android.app.Activity;
import android.app.AlertDialog;

import app.consignor.api.PayManager;
import app.util4.UiUtils;
import com.fentadex.logistics.consignor.R;
import task.BaseActivityTask;

class AddBankInfoSaveTask extends BaseActivityTask {

    /**
     * Fragment whose three EditText fields supply the request, and whose activity hosts every
     * dialog.
     */
    final AddBankInfoActivity.BankInfoFragment owner;

    AddBankInfoSaveTask(AddBankInfoActivity.BankInfoFragment owner, Activity baseActivity) {
        super(baseActivity);
        this.owner = owner;
    }

    @Override
    protected void onResult(Exception error, Object returnValue) throws
            Exception {
        handleSaveResult(error, (Boolean) returnValue);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return requestSave();
    }

    protected Boolean requestSave() throws Exception {
        // The fields are sent as typed, without trimming. Their order here must match
        // updateAccount's parameter order.
        return PayManager.getInstance().updateAccount(owner.getActivity(),
                owner.accountNumberEdit.getText().toString(),
                owner.accountNameEdit.getText().toString(),
                owner.alipayEdit.getText().toString());
    }

    protected void handleSaveResult(Exception error, Boolean returnValue)
            throws Exception {
        // returnValue.equals(true) autoboxes the literal to Boolean.TRUE, so only an exact true
        // counts as success.
        if (returnValue != null && returnValue.equals(true)) {
            new AlertDialog.Builder(owner.getActivity())
                    .setMessage("保存收款账户信息成功！")
                    .setPositiveButton(R.string.ok, new ResultOkClickListener(this))
                    .show();
        } else if (error != null) {
            throw error;
        }
    }

    @Override
    protected void onError(Exception error) {
        // This alert is shown with the fixed failure text, not the exception's message.
        UiUtils.showAlertDialog("保存收款账户信息失败！", owner.getActivity());
    }

}
