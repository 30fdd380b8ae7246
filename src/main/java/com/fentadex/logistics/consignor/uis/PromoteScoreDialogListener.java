/*
 * Positive button of the points dialog shown after a successful report. Its callback does nothing.
 */
package com.fentadex.logistics.consignor.uis;

import com.fentadex.logistics.consignor.common.ui.widget.AlertDialog2;

class PromoteScoreDialogListener implements AlertDialog2.PositiveCallback {

    final PromoteTask promoteTask;

    PromoteScoreDialogListener(PromoteTask promoteTask) {
        this.promoteTask = promoteTask;
    }

    @Override
    public void onPositive() {
    }
}
