/*
 * Dismisses the prefix popup's window on a menu key press; other keys return false so normal
 * handling continues.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

import android.view.KeyEvent;
import android.view.View;

class TruckPrefixMenuKeyListener implements View.OnKeyListener {
    final TruckNumberPrefixPopup owner;

    TruckPrefixMenuKeyListener(TruckNumberPrefixPopup owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Held-key repeats and the key-up event fall through to false.
        if (keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (owner.popupWindow != null && owner.popupWindow.isShowing()) {
                owner.popupWindow.dismiss();
            }
            // True whether or not the window was open.
            return true;
        } else return false;
    }
}
