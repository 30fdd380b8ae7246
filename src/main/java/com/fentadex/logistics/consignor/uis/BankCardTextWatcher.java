/*
 * Mirrors a bank card number field into a bank name label. Every text change looks the whole text
 * up through the shared AddBankInfoActivity.bankInfoManager and shows the matching name in the
 * owning fragment's bankNameView.
 */
package com.fentadex.logistics.consignor.uis;

import android.text.Editable;
import android.text.TextWatcher;

class BankCardTextWatcher implements TextWatcher {
    final AddBankInfoActivity.BankInfoFragment owner;
    
    BankCardTextWatcher(AddBankInfoActivity.BankInfoFragment fragment){
        owner = fragment;
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before,
            int count) {
        // An empty field clears the label. A lookup that returns null or an empty name also clears
        // it, so no stale name stays shown.
        if (s.length() > 0) {
            String name = AddBankInfoActivity.bankInfoManager
                    .findBankName(s.toString());
            if (name != null && name.length() > 0)
                owner.bankNameView.setText(name);
            else
                owner.bankNameView.setText("");
        } else
            owner.bankNameView.setText("");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
