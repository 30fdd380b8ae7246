/*
 * Watches the car number field and switches it between two modes. When empty, it becomes a click
 * target that opens the plate prefix suggester instead of taking keyboard input. With text, it
 * turns back into a normal focusable editor. The shared initialized flag tells the click listeners
 * which mode is active.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.text.Editable;
import android.text.TextWatcher;

import app.util4.UiUtils;

class InputTextWatcher implements TextWatcher {
    final InsuranceInputSecondActivity activity;

    InputTextWatcher(InsuranceInputSecondActivity activity) {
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
        String mobileNumberText = activity.carNumberEdit.getText().toString();
        if (mobileNumberText.length() <= 0) {//号码框没有内容的时候
            activity.initialized = true;
            //无法获取焦点，但是设置之前要隐藏小键盘
            UiUtils.hideKeyboard(activity.getBaseContext(), activity.carNumberEdit);
            // The suggester opens right away only if the field still has focus, for example after
            // the user deletes the last character.
            if (activity.carNumberEdit.hasFocus()) {
                activity.carNumberSuggester.show();
            }
            activity.carNumberEdit.setFocusable(false);
            activity.carNumberEdit.setFocusableInTouchMode(false);
            activity.carNumberEdit.setClickable(true);
            // A new listener is set each time the field empties, replacing the earlier one.
            activity.carNumberEdit.setOnClickListener(new ClearFocusClickListener(this));
        } else {
            // Clearing the flag makes the click listeners stop opening the suggester.
            activity.initialized = false;
            activity.carNumberEdit.setFocusable(true);
            activity.carNumberEdit.setFocusableInTouchMode(true);
            activity.carNumberEdit.setClickable(false);
            activity.carNumberSuggester.dismiss();
            // Keeps the cursor after the text, for example after a prefix was inserted from the
            // popup.
            UiUtils.moveCursorToEnd(activity.carNumberEdit);
        }
    }
}
