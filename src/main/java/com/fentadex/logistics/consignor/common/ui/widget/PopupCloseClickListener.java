/*
 * Confirm-button handler that closes the popup window directly. The window's PopupDismissListener
 * then reports the chosen place and fires completion.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

import android.view.View;

/**
 * popupwindow关闭窗口的处理
 * 
 */
class PopupCloseClickListener implements View.OnClickListener {
    final PlacePickerPopup owner;

    PopupCloseClickListener(PlacePickerPopup owner) {
        this.owner = owner;
    }
    //关闭按钮的处理
    public void onClick(View v) {
        owner.popupWindow.dismiss();
    }
}
