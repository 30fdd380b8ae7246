/*
 * Base AsyncTask that runs doBackgroudJob off the UI thread and stores any thrown exception
 * instead of failing. Back on the UI thread it can dismiss a progress dialog and toast the
 * failure. The stored exception then goes through AuthDialogHandler, which may show a relogin
 * dialog and stop processing. Otherwise doPostJob receives the exception and the result; if
 * doPostJob throws, ExceptionHandler toasts known errors and dealUnhandleException gets the rest.
 */
package app.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import app.error.AuthDialogHandler;
import app.error.ExceptionHandler;

import java.lang.ref.WeakReference;

public abstract class ProgressTask extends AsyncTask {

    /**
     * A weak reference, so a long job does not keep a finished Activity alive; get returns null
     * once the Activity has been collected.
     */
    protected WeakReference activity;
    protected boolean flagShowProgress = true;
    protected boolean flagShowFailToast = false;

    protected Exception exception;
    protected ProgressDialog dialog;
    protected int loadingTip;
    protected int failTip;

    public ProgressTask(Activity activity) {
        this.activity = new WeakReference(activity);
        flagShowFailToast = false;
        // Disables the progress dialog and the failure toast, and leaves loadingTip and failTip at
        // zero; neither is read while both flags are false.
        flagShowProgress = false;
    }

    public ProgressTask(Activity activity, int loadingTip, int failTip, boolean flagShowFailToast,
            boolean flagShowProgress) {
        this.activity = new WeakReference(activity);
        this.loadingTip = loadingTip;
        this.failTip = failTip;
        this.flagShowFailToast = flagShowFailToast;
        this.flagShowProgress = flagShowProgress;
        // A dialog is created here even though onPreExecute replaces it. When flagShowProgress is
        // true but the Activity is finishing, onPostExecute dismisses this instance, which was
        // never shown.
        dialog = new ProgressDialog(activity);
    }

    protected void onPreExecute() {
        super.onPreExecute();

        if (flagShowProgress) {
            // Skips showing a dialog on an Activity that is already finishing.
            if (((Activity)activity.get()).isFinishing()) {
                return;
            }

            this.dialog = new ProgressDialog((Context)activity.get());
            dialog.setMessage(((Activity)activity.get()).getString(loadingTip));
            dialog.show();
        }
    }

    protected Object doInBackground(Object... params) {
        try {
            return doBackgroudJob();
        }
        catch (Exception e) {
            // The exception is kept rather than rethrown, so onPostExecute still runs, and the
            // result is null in that case.
            exception = e;
        }

        return null;
    }

    protected void onPostExecute(Object result) {
        super.onPostExecute(result);

        if (flagShowProgress) {
            try {
                // Dismiss is wrapped in a try because the dialog's window may already be gone by
                // the time the job finishes.
                dialog.dismiss();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (flagShowFailToast && exception != null) {
            // The failure string is formatted with the exception message as its argument, or with
            // an empty string when the message is null or empty.
            String msg = TextUtils.isEmpty(exception.getMessage()) ? "" : exception.getMessage();
            Toast.makeText((Context)activity.get(), ((Activity)activity.get()).getString(failTip, msg),
                    Toast.LENGTH_LONG).show();
        }

        boolean recoverable = true;

        // handle always rethrows, so the first catch just stores the same exception. isRecoverable
        // returns false only after showing a forced relogin dialog; for other exception types it
        // throws, and the second catch turns that into recoverable.
        if (exception != null) {
            AuthDialogHandler dialogHandler = new AuthDialogHandler((Activity)activity.get());
            try {
                dialogHandler.handle(exception);
            }
            catch (Exception e) {
                recoverable = true;
                exception = e;
            }
            try {
                recoverable = dialogHandler.isRecoverable(exception);
            }
            catch (Exception e) {
                recoverable = true;
                exception = e;
            }
        }

        // After a forced relogin dialog, doPostJob is skipped entirely, so subclasses get no
        // onLoaded or onFinished call.
        if (!recoverable) {
            return;
        }

        try {
            doPostJob(exception, result);
        }
        catch (Exception e) {

            try {
                // Exceptions from doPostJob, including those rethrown by a subclass onResult, get
                // a toast here when their type is known; anything ExceptionHandler rethrows goes
                // to dealUnhandleException.
                ExceptionHandler exceptionHandler = new ExceptionHandler((Context)activity.get());
                exceptionHandler.handle(e);
            }
            catch (Exception e1) {
                e1.printStackTrace();
                dealUnhandleException(e1);
            }
        }
    }

    protected abstract Object doBackgroudJob() throws Exception;

    protected abstract void doPostJob(Exception e, Object result) throws Exception;

    protected abstract void dealUnhandleException(Exception e);

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }
}
