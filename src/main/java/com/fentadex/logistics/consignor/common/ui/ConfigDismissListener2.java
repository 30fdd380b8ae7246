package com.fentadex.logistics.consignor.common.ui;

import android.content.DialogInterface;

/**
 * Dismissing the generic failure dialog takes no action, so the screen stays open.
 */
class ConfigDismissListener2 implements DialogInterface.OnDismissListener {
    final LoadConfigTask task;

    ConfigDismissListener2(LoadConfigTask task) {
        this.task = task;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
