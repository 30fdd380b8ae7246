package task;

import android.app.Activity;

/**
 * ActivityAsyncTask under the name its subclasses use.
 */
public abstract class BaseProgressTask<T> extends ActivityAsyncTask<T> {

    public BaseProgressTask(Activity activity) {
        super(activity);
    }

    public BaseProgressTask(Activity activity, int loadingTip, int failTip, boolean showFailToast,
            boolean showProgress, boolean cancelable) {
        super(activity, loadingTip, failTip, showFailToast, showProgress, cancelable);
    }
}
