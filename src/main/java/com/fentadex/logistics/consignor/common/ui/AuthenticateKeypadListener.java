/*
 * Drives the personal ID field from the on-screen ID number keyboard. A key press appends its
 * text, delete drops the last character, clear empties the field, and OK does nothing. Each change
 * replaces the whole text through setText.
 */
package com.fentadex.logistics.consignor.common.ui;

import com.fentadex.logistics.consignor.common.ui.widget.InputIdNumberKeyboard;

class AuthenticateKeypadListener implements InputIdNumberKeyboard.KeyboardListener {
    final AuthenticateRequiredActivity activity;
    AuthenticateKeypadListener(AuthenticateRequiredActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyPressed(String key) {
        String stringText = activity.personalIdEdit.getText().toString();
        activity.personalIdEdit.setText(stringText + key);
    }

    @Override
    public void onOk() {
    }

    @Override
    public void onDelete() {
        String stringText = activity.personalIdEdit.getText().toString();
        // A field with one character or none is emptied directly, so substring is never called
        // with a negative end index.
        if(stringText.length() <= 1) {
            activity.personalIdEdit.setText("");
        } else {
            activity.personalIdEdit.setText(stringText.substring(0, stringText.length() - 1));
        }
    }

    @Override
    public void onClear() {
        activity.personalIdEdit.setText("");
    }
}
