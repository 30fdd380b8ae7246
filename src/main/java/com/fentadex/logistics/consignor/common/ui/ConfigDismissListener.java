/*
 * Dismiss callback attached to the config-failure dialog of a PlaceUpdateTask; its onDismiss does
 * nothing.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.content.DialogInterface;

class ConfigDismissListener implements DialogInterface.OnDismissListener {
    final PlaceUpdateTask owner;

    ConfigDismissListener(PlaceUpdateTask owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

}
