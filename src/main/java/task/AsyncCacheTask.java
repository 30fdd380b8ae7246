package task;

import android.app.Activity;

import java.util.HashMap;

/**
 * A task whose job returns a map: onResult gets the map on success, handleError the exception on
 * failure.
 */
public abstract class AsyncCacheTask extends ActivityAsyncTask<HashMap> {

    public AsyncCacheTask(Activity activity) {
        super(activity);
    }

    @Override
    protected final void onResult(Exception e, HashMap result) throws Exception {
        if (e != null) {
            handleError(e);
        } else {
            onResult(result);
        }
    }

    /**
     * Would get a cached copy of the result before the job runs; this task keeps none.
     */
    protected void onCache(HashMap map) {
    }

    protected abstract void onResult(HashMap map);

    protected abstract void handleError(Exception e);
}
