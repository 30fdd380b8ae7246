package task;

import android.app.Activity;

/**
 * ActivityAsyncTask under the name its subclasses use.
 */
public abstract class BaseDialogTask<T> extends ActivityAsyncTask<T> {

    public BaseDialogTask(Activity activity) {
        super(activity);
    }

    public BaseDialogTask(Activity activity, int loadingTip, int failTip, boolean showFailToast,
            boolean showProgress, boolean cancelable) {
        super(activity, loadingTip, failTip, showFailToast, showProgress, cancelable);
    }
}
