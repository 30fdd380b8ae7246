/*
 * Grid click handler that stores the clicked position as the popup's selected index, then calls
 * onDismissed, which closes the popup and reports it.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

import android.view.View;
import android.widget.AdapterView;

class SelectionPopupItemClickListener implements AdapterView.OnItemClickListener {
    final SelectionPopup owner;

    SelectionPopupItemClickListener(SelectionPopup popup) {
        owner = popup;
    }

    public void onItemClick(AdapterView adapterview, View view, int position, long id) {
        owner.selectedIndex = position;
        owner.onDismissed();
    }
}
