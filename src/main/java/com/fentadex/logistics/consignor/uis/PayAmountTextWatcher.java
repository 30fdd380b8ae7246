/*
 * Keeps PayActivity's payAmount and rechargeAmount equal to the amount typed in the field,
 * multiplied by 100.
 */
package com.fentadex.logistics.consignor.uis;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class PayAmountTextWatcher implements TextWatcher {
    final PayActivity activity;

    PayAmountTextWatcher(PayActivity host) {
        activity = host;
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String contents = editable.toString().trim();
        if (!TextUtils.isEmpty(contents)) {
            // The value is parsed as a float, multiplied by 100 and truncated to long, so "12.5"
            // becomes 1250. Text that Float.valueOf cannot parse raises NumberFormatException from
            // this callback.
            activity.payAmount = (long) (Float.valueOf(contents) * 100);
            activity.rechargeAmount = activity.payAmount;
        } else {
            // An empty or whitespace-only field resets both amounts to 0.
            activity.rechargeAmount = 0L;
            activity.payAmount = 0L;
        }
    }
}
