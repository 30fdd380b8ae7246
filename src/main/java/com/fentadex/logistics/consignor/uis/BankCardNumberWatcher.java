/*
 * Fills the bank-name label of the bank-info fragment as the card number is typed, using the bank
 * lookup helper held statically on ViewBankInfoActivity.
 */
package com.fentadex.logistics.consignor.uis;

import android.text.Editable;
import android.text.TextWatcher;

class BankCardNumberWatcher implements TextWatcher {
    final ViewBankInfoActivity.BankInfoFragment fragment;

    BankCardNumberWatcher(ViewBankInfoActivity.BankInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each change looks up the whole current text again; an empty field, a null result or an
        // empty name all clear the label.
        if (s.length() > 0) {
            String bankInfo = ViewBankInfoActivity.bankInfoHelper.findBankName(s.toString());
            if (bankInfo != null && bankInfo.length() > 0) {
                fragment.bankNameText.setText(bankInfo);
            } else {
                fragment.bankNameText.setText("");
            }
        } else {
            fragment.bankNameText.setText("");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
