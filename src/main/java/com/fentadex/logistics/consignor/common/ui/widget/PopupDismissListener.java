/*
 * Runs when the place popup window closes. onDismissed reports the current chain and completion
 * first, then the caller's OnDismissListener, if set, is notified.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

import android.widget.PopupWindow;

/**
 * 当地点选择器(父窗口)关闭时的事件处理函数
 * 
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {
    final PlacePickerPopup owner;

    PopupDismissListener(PlacePickerPopup owner) {
        this.owner = owner;
    }

    public void onDismiss() {
        owner.onDismissed();
        if(owner.dismissListener!=null){
            owner.dismissListener.onDismiss();
        }
    }
}
