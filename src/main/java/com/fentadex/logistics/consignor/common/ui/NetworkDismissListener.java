/*
 * Dismiss callback for the dialog LoadConfigTask shows on an exception. Dismissing that dialog
 * does nothing.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.content.DialogInterface;

class NetworkDismissListener implements DialogInterface.OnDismissListener {
    final LoadConfigTask task;

    NetworkDismissListener(LoadConfigTask task) {
        this.task = task;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
