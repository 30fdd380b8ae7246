/*
 * Negative-button callback of the config-failure dialog: choosing exit finishes the login
 * verification activity that owns the failed PlaceUpdateTask.
 */
package com.fentadex.logistics.consignor.common.ui;

import com.fentadex.logistics.consignor.common.ui.widget.AlertDialog2;

class ConfigExitListener implements AlertDialog2.NegativeCallback {
    final PlaceUpdateTask owner;

    ConfigExitListener(PlaceUpdateTask owner) {
        this.owner = owner;
    }

    @Override
    public void onNegative() {
        owner.activity.finish();
    }

}
