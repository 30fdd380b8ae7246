/*
 * Dismiss callback attached to the exception-failure dialog of a PlaceUpdateTask; its onDismiss
 * does nothing.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.content.DialogInterface;

class UpdateDismissListener implements DialogInterface.OnDismissListener {
    final PlaceUpdateTask owner;

    UpdateDismissListener(PlaceUpdateTask owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

}
