package paykit;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The pay screens' progress dialog: show(activity, message) while a call runs, dismiss() after.
 */
public class LoadingDialog {

    private ProgressDialog dialog;

    public void show(Activity activity, String message) {
        if (activity.isFinishing()) {
            return;
        }
        dismiss();
        dialog = new com.lorvonix.lib.commonbusiness.ymmbase.ui.LoadingDialog(activity);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
