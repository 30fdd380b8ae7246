/*
 * Positive-button callback that takes no action when the button is pressed; VoipCallTask attaches
 * it to its notice dialog.
 */
package app.util4;

import com.fentadex.logistics.consignor.common.ui.widget.AlertDialog2;

class EmptyDialogListener implements AlertDialog2.PositiveCallback {
    final VoipCallTask task;

    EmptyDialogListener(VoipCallTask task) { this.task = task; }

    // 空实现
    @Override
    public void onPositive() {}
}
