/*
 * Exit button of LoadConfigTask's generic config-failure dialog. Pressing it finishes the register
 * screen that the task holds.
 */
package com.fentadex.logistics.consignor.common.ui;

import com.fentadex.logistics.consignor.common.ui.widget.AlertDialog2;

class RegisterConfigExitListener implements AlertDialog2.NegativeCallback {
    final LoadConfigTask task;

    RegisterConfigExitListener(LoadConfigTask task) {
        this.task = task;
    }

    @Override
    public void onNegative() {
        this.task.registerActivity.finish();
    }
}
