/*
 * Dialog button handler that returns the entered account number and account name to the caller and
 * closes the bank-info screen.
 */
package com.fentadex.logistics.consignor.uis;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class BankInfoPickListener implements DialogInterface.OnClickListener {
    final ViewBankInfoActivity.BankInfoFragment fragment;
    BankInfoPickListener(ViewBankInfoActivity.BankInfoFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent result = new Intent();
        result.putExtra("number",fragment.accountNumberEdit.getText().toString());
        result.putExtra("name",fragment.accountNameEdit.getText().toString());
        // The extras use the keys "number" and "name", and the result is set before finish so the
        // caller receives RESULT_OK with them.
        fragment.getActivity().setResult(Activity.RESULT_OK,result);
        fragment.getActivity().finish();
    }
}
