/*
 * Close-button handler that hides the truck length panel by setting its root view to GONE, without
 * reporting the selection or firing the finish listener.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

import android.view.View;

class PanelCloseClickListener implements View.OnClickListener {
    final TruckLengthPicker owner;

    PanelCloseClickListener(TruckLengthPicker owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        owner.rootView.setVisibility(View.GONE);
    }
}
