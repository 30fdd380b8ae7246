package task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import app.error2.AuthExceptionHandler;

import java.lang.ref.WeakReference;

/**
 * Runs doInBackground() off the UI thread, keeping any exception instead of throwing it. Back on
 * the UI thread it closes the progress dialog, shows the fail toast if asked, and calls
 * onResult(exception, result), unless an auth or session failure opened AuthFailActivity;
 * whatever onResult throws goes to onError.
 */
public abstract class ActivityAsyncTask<T> extends AsyncTask<Object, Integer, T> {

    /**
     * Held weakly so a running task does not keep a closed activity alive.
     */
    protected WeakReference<Activity> activityRef;
    protected int loadingTip;
    protected int failTip;
    protected boolean showFailToast = false;
    protected boolean showProgress = false;
    protected boolean cancelable = false;
    protected Exception exception;
    protected ProgressDialog dialog;

    /**
     * No dialog and no toast.
     */
    public ActivityAsyncTask(Activity activity) {
        this.activityRef = new WeakReference<Activity>(activity);
    }

    /**
     * @param loadingTip    text of the progress dialog
     * @param failTip       format of the fail toast, its argument the exception message; 0 or less for none
     * @param showFailToast whether a failure shows the fail toast
     * @param showProgress  whether the progress dialog shows while the task runs
     * @param cancelable    whether the back key closes the progress dialog
     */
    public ActivityAsyncTask(Activity activity, int loadingTip, int failTip, boolean showFailToast,
            boolean showProgress, boolean cancelable) {
        this(activity);
        this.loadingTip = loadingTip;
        this.failTip = failTip;
        this.showFailToast = showFailToast;
        this.showProgress = showProgress;
        this.cancelable = cancelable;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Activity activity = activityRef.get();
        // A finishing activity cannot host a dialog.
        if (showProgress && activity != null && !activity.isFinishing()) {
            dialog = new ProgressDialog(activity);
            if (loadingTip > 0) {
                dialog.setMessage(activity.getString(loadingTip));
            }
            dialog.setCancelable(cancelable);
            dialog.show();
        }
    }

    @Override
    protected final T doInBackground(Object... params) {
        try {
            return doInBackground();
        } catch (Exception e) {
            exception = e;
        }
        return null;
    }

    @Override
    protected final void onPostExecute(T result) {
        super.onPostExecute(result);
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Activity activity = activityRef.get();
        if (showFailToast && exception != null && failTip > 0 && activity != null) {
            String msg = TextUtils.isEmpty(exception.getMessage()) ? "" : exception.getMessage();
            Toast.makeText(activity, activity.getString(failTip, msg), Toast.LENGTH_LONG).show();
        }

        // A 401/402 that needs the forced alert opens AuthFailActivity in place of onResult; any
        // other exception makes shouldRetry throw and goes on to onResult.
        try {
            if (exception != null && activity != null
                    && !new AuthExceptionHandler(activity).shouldRetry(exception)) {
                return;
            }
        } catch (Exception other) {
        }

        try {
            onResult(exception, result);
        } catch (Exception e) {
            onError(e);
        }
    }

    public Exception getException() {
        return exception;
    }

    /**
     * The job; runs off the UI thread.
     */
    protected abstract T doInBackground() throws Exception;

    /**
     * Gets the job's exception (null on success) and its result (null on failure); what it throws
     * goes to onError.
     */
    protected abstract void onResult(Exception e, T result) throws Exception;

    /**
     * Gets what onResult threw. Does nothing unless overridden.
     */
    protected void onError(Exception e) {
    }
}
