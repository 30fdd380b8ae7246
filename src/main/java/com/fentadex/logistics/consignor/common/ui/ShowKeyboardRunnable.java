/*
 * Delayed task posted by the prefix callback that opens the soft keyboard for the car number field
 * of that callback's activity.
 */
package com.fentadex.logistics.consignor.common.ui;

import app.util4.InputMethodUtils;

class ShowKeyboardRunnable implements Runnable {
    final CarNumberPrefixCallback parent;

    ShowKeyboardRunnable(CarNumberPrefixCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        InputMethodUtils.showSoftInput(parent.activity.getBaseContext(), parent.activity.carNumberEdit);
    }
}
