/*
 * ProgressTask preset whose one-argument constructor shows a progress dialog with the loading
 * string, with no failure toast and a zero fail message id.
 */
package app.task;

import android.app.Activity;

import com.fentadex.logistics.consignor.R;

public abstract class LoadingProgressTask extends ProgressTask {
    public LoadingProgressTask(Activity activity) {
        super(activity, R.string.loading, 0, false, true);
    }

    public LoadingProgressTask(Activity activity, int loadingTip, int failTip,
            boolean flagShowFailToast, boolean flagShowProgress) {
        super(activity, loadingTip, failTip, flagShowFailToast, flagShowProgress);
    }
}
