/*
 * Back-button handler in the place popup that delegates to PlacePickerPopup.navigateBack, which
 * moves the grid up the place hierarchy.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

import android.view.View;

class NavigateBackClickListener implements View.OnClickListener {
    final PlacePickerPopup owner;

    NavigateBackClickListener(PlacePickerPopup owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        owner.navigateBack();
    }
}
