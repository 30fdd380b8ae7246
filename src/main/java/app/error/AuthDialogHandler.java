/*
 * Decides whether an auth or session failure should stop the normal result path. When the
 * exception asks for a forced alert, it shows a relogin dialog and reports the failure as not
 * recoverable. handle always rethrows, so callers rely on isRecoverable for the decision, and
 * isRecoverable rethrows any other exception type. Both dialogs are kept in fields, and their
 * buttons and cancel actions are wired through small listener classes that hold this handler as
 * owner.
 */
package app.error;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;
import android.view.WindowManager;

import com.fentadex.logistics.consignor.R;

import com.fentadex.logistics.consignor.framework.exception.AuthFailException;
import com.fentadex.logistics.consignor.framework.exception.SessionInvalidateException;

@SuppressLint("InlinedApi")
public class AuthDialogHandler implements com.fentadex.framework.exception.ExceptionHandler {

    private Activity activity;
    private AlertDialog authDialog;
    private AlertDialog sessionDialog;

    public AuthDialogHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handle(Exception exception) throws Exception {
        // Rethrows unchanged; in ProgressTask this only stores the same exception object back.
        throw exception;
    }

    @Override
    public boolean isRecoverable(Exception exception) throws Exception {
        // Returns false only after a forced alert has been shown, which tells the caller to skip
        // its post-job step; without a forced alert the error counts as recoverable and is left to
        // the caller.
        if (exception instanceof AuthFailException) {
            if (((AuthFailException) exception).isNeedForceAlert()) {
                showAuthDialog();
                return false;
            } else {
                return true;
            }
        } else if (exception instanceof SessionInvalidateException) {
            if (((SessionInvalidateException) exception).isNeedForceAlert()) {
                showSessionDialog();
                return false;
            } else {
                return true;
            }
        } else {
            throw exception;
        }
    }

    final void relogin() {
        if (activity != null && activity instanceof Activity
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        }
    }

    protected void showAuthDialog() {

        // The auth dialog is built once and reused, and the isShowing check keeps a repeated
        // failure from calling show again on a visible dialog.
        if (null == authDialog) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("示例应用提示您：");
            builder.setMessage(R.string.alert_wrong_auth);
            builder.setPositiveButton(R.string.relogin, new AuthReloginListener(this));
            builder.setOnCancelListener(new AuthCancelListener(this));
            authDialog = builder.create();
            // The system-alert window type lets the dialog sit above application windows; Android
            // requires the overlay permission for this type.
            authDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        if (!authDialog.isShowing()) {
            authDialog.show();
        }
        return;
    }

    protected void showSessionDialog() {
        // Unlike the auth dialog, a new session dialog is built whenever none is currently
        // showing, so each failure that does not overlap a visible dialog gets a fresh instance.
        if (null == sessionDialog || !sessionDialog.isShowing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("示例应用提示您：");
            builder.setMessage(activity.getString(R.string.user_login_conflict));
            builder.setPositiveButton(R.string.relogin, new SessionReloginListener(this));
            builder.setOnCancelListener(new SessionCancelListener(this));
            sessionDialog = builder.create();
            sessionDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            sessionDialog.show();
        }
    }
}
