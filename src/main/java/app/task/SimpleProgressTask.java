/*
 * Adds no behavior; it passes both ProgressTask constructors through so the result-typed tasks
 * share one parent.
 */
package app.task;

import android.app.Activity;

public abstract class SimpleProgressTask extends ProgressTask {
    public SimpleProgressTask(Activity activity, int loadingTip, int failTip,
            boolean flagShowFailToast, boolean flagShowProgress) {
        super(activity, loadingTip, failTip, flagShowFailToast, flagShowProgress);
    }

    public SimpleProgressTask(Activity activity) {
        super(activity);
    }
}
