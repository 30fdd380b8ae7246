/*
 * Click listener that closes the dialog it was built with, whichever view was clicked.
 */
package app.util4;

import android.app.Dialog;
import android.view.View;

final class DismissOnClickListener implements View.OnClickListener {
    final Dialog dialog;

    DismissOnClickListener(Dialog dialog) { this.dialog = dialog; }

    // 关闭对话框
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
