package task;

import android.app.Activity;

/**
 * ActivityAsyncTask with an untyped result, under the name its subclasses use.
 */
public abstract class BaseActivityTask extends ActivityAsyncTask<Object> {

    public BaseActivityTask(Activity activity) {
        super(activity);
    }
}
