package task;

import android.app.Activity;

/**
 * ActivityAsyncTask under the name its subclasses use.
 */
public abstract class AsyncTaskWithDialog<T> extends ActivityAsyncTask<T> {

    public AsyncTaskWithDialog(Activity activity) {
        super(activity);
    }

    public AsyncTaskWithDialog(Activity activity, int loadingTip, int failTip, boolean showFailToast,
            boolean showProgress, boolean cancelable) {
        super(activity, loadingTip, failTip, showFailToast, showProgress, cancelable);
    }
}
