package com.fentadex.logistics.consignor.common.ui;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;

import app.util4.UiUtils;

/**
 * Watches the verification code field of the login and register screens: once a full code is
 * typed, the keyboard is hidden.
 */
class VerifyCodeTextWatcher implements TextWatcher {
    private static final int CODE_LENGTH = 6;
    final Activity activity;

    VerifyCodeTextWatcher(Activity activity) {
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
        if (s.length() >= CODE_LENGTH) {
            UiUtils.hideKeyboard(activity, activity.getCurrentFocus());
        }
    }
}
