package task;

import android.app.Activity;

/**
 * ActivityAsyncTask under the name its subclasses use.
 */
public abstract class ResultAsyncTask<T> extends ActivityAsyncTask<T> {

    public ResultAsyncTask(Activity activity) {
        super(activity);
    }

    public ResultAsyncTask(Activity activity, int loadingTip, int failTip, boolean showFailToast,
            boolean showProgress, boolean cancelable) {
        super(activity, loadingTip, failTip, showFailToast, showProgress, cancelable);
    }
}
