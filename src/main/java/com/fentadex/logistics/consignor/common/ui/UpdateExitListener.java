/*
 * Negative-button callback of the exception-failure dialog in PlaceUpdateTask, finishing the
 * owner's login verification activity when the user exits.
 */
package com.fentadex.logistics.consignor.common.ui;

import com.fentadex.logistics.consignor.common.ui.widget.AlertDialog2;

class UpdateExitListener implements AlertDialog2.NegativeCallback {
    final PlaceUpdateTask owner;

    UpdateExitListener(PlaceUpdateTask owner) {
        this.owner = owner;
    }

    @Override
    public void onNegative() {
        owner.activity.finish();
    }

}
