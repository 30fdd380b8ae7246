/*
 * Dismiss callback for LoadConfigTask's generic config-failure dialog. It does nothing, so
 * dismissing neither retries nor exits.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.content.DialogInterface;

class RegisterConfigDismissListener implements DialogInterface.OnDismissListener {
    final LoadConfigTask task;

    RegisterConfigDismissListener(LoadConfigTask task) {
        this.task = task;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
