/*
 * Positive-button callback of the exception-failure dialog in PlaceUpdateTask, asking the owner's
 * activity to load configuration again.
 */
package com.fentadex.logistics.consignor.common.ui;

import com.fentadex.logistics.consignor.common.ui.widget.AlertDialog2;

class UpdateRetryListener implements AlertDialog2.PositiveCallback {
    final PlaceUpdateTask owner;

    UpdateRetryListener(PlaceUpdateTask owner) {
        this.owner = owner;
    }

    @Override
    public void onPositive() {
        owner.activity.loadConfig();
    }

}
