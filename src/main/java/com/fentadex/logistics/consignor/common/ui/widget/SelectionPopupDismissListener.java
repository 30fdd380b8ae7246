/*
 * Dismiss hook for SelectionPopup's window that notifies the optional dismissCallback first, then
 * lets onDismissed report the selected index.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

import android.widget.PopupWindow;

class SelectionPopupDismissListener implements PopupWindow.OnDismissListener {
    final SelectionPopup owner;

    SelectionPopupDismissListener(SelectionPopup popup) {
        owner = popup;
    }

    public void onDismiss() {
        if (owner.dismissCallback != null) {
            owner.dismissCallback.onDismissed();
        }
        owner.onDismissed();
    }
}
