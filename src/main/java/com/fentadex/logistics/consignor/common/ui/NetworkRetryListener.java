package com.fentadex.logistics.consignor.common.ui;

import com.fentadex.logistics.consignor.common.ui.widget.AlertDialog2;

/**
 * Retry button of the error dialog; it restarts the flow at loadConfig.
 */
class NetworkRetryListener implements AlertDialog2.PositiveCallback {
    final LoadConfigTask task;

    NetworkRetryListener(LoadConfigTask task) {
        this.task = task;
    }

    @Override
    public void onPositive() {
        this.task.registerActivity.loadConfig();
    }
}
