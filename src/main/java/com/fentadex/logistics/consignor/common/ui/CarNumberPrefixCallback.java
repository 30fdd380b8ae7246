/*
 * Handles a plate prefix picked from the popup by writing it into the car number field and closing
 * the suggester. It then turns the field back into a focusable editor and opens the soft keyboard
 * shortly after.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.os.Handler;

import com.fentadex.logistics.consignor.common.ui.widget.TruckNumberPrefixPopup;

class CarNumberPrefixCallback implements TruckNumberPrefixPopup.PrefixListener {

    final InsuranceInputSecondActivity activity;

    CarNumberPrefixCallback(InsuranceInputSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrefixSelected(String prefix) {
        activity.carNumberEdit.setText(prefix);
        activity.carNumberSuggester.dismiss();
        activity.carNumberEdit.setClickable(false);
        activity.carNumberEdit.setFocusable(true);
        activity.carNumberEdit.setFocusableInTouchMode(true);
        activity.carNumberEdit.requestFocus();
        // The keyboard is shown 200 ms later, after focus was requested above, by a runnable that
        // reads the field through this callback's activity.
        new Handler().postDelayed(new ShowKeyboardRunnable(this), 200);
    }
}
