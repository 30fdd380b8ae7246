package com.fentadex.logistics.consignor.common.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Recomputes the premium each time the insured amount changes.
 */
class MoneyTextWatcher implements TextWatcher {
    final InsuranceInputFirstActivity activity;

    MoneyTextWatcher(InsuranceInputFirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.updatePremium();
    }
}
