/*
 * Positive-button callback of the config-failure dialog: choosing retry asks the owning task's
 * activity to load the configuration again.
 */
package com.fentadex.logistics.consignor.common.ui;

import com.fentadex.logistics.consignor.common.ui.widget.AlertDialog2;

class ConfigRetryListener implements AlertDialog2.PositiveCallback {
    final PlaceUpdateTask owner;

    ConfigRetryListener(PlaceUpdateTask owner) {
        this.owner = owner;
    }

    @Override
    public void onPositive() {
        owner.activity.loadConfig();
    }

}
