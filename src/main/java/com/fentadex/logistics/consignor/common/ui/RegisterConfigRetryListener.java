package com.fentadex.logistics.consignor.common.ui;

import com.fentadex.logistics.consignor.common.ui.widget.AlertDialog2;

/**
 * Retry button of the generic failure dialog; it restarts at loadConfig.
 */
class RegisterConfigRetryListener implements AlertDialog2.PositiveCallback {
    final LoadConfigTask task;

    RegisterConfigRetryListener(LoadConfigTask task) {
        this.task = task;
    }

    @Override
    public void onPositive() {
        this.task.registerActivity.loadConfig();
    }
}
