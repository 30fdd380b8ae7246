package app.error2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import app.model.AppPrefs;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.AuthFailActivity;
import com.fentadex.logistics.consignor.framework.exception.AuthFailException;
import com.fentadex.logistics.consignor.framework.exception.ExceptionHandler;
import com.fentadex.logistics.consignor.framework.exception.SessionInvalidateException;

/**
 * Handles the authentication error and load the authentication activity
 */
@SuppressLint("InlinedApi")
public class AuthExceptionHandler implements ExceptionHandler {

    private Activity activity;
    private AlertDialog authDialog;
    private AlertDialog sessionDialog;

    public AuthExceptionHandler(Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleException(Exception exception) throws Exception {
        throw exception;
    }

    @Override
    public boolean shouldRetry(Exception exception) throws Exception {
        boolean shouldRetry = false;
        if (exception instanceof AuthFailException) {
            AppPrefs.setLoggedIn(false);
            if(((AuthFailException) exception).isNeedForceAlert()) {
                startAuthFailActivity();
            } else {
                shouldRetry = true;
            }
        } else if(exception instanceof SessionInvalidateException) {
            AppPrefs.setLoggedIn(false);
            if (((SessionInvalidateException) exception).isNeedForceAlert()) {
                startSessionConflictActivity();
            } else {
                shouldRetry = true;
            }
        } else {
            throw exception;
        }
        return shouldRetry;
    }

    protected void startAuthFailActivity() {
        if (AuthFailActivity.instance == null || AuthFailActivity.instance.isFinishing()) {
            Intent intent = new Intent(this.activity, AuthFailActivity.class);
            intent.putExtra("title", "提示");
            String msg = this.activity.getString(R.string.alert_wrong_auth);
            intent.putExtra("msg", msg);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.activity.startActivity(intent);
        }
    }

    protected void startSessionConflictActivity() {
        if (AuthFailActivity.instance == null || AuthFailActivity.instance.isFinishing()) {
            Intent intent = new Intent(this.activity, AuthFailActivity.class);
            intent.putExtra("title", "提示");
            String msg = this.activity.getString(R.string.user_login_conflict);
            intent.putExtra("msg", msg);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.activity.startActivity(intent);
        }
    }
}
