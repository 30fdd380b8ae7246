package task;

import android.app.Activity;

/**
 * A task that loads a page and returns a number about it (e.g. a flag or a count). The result
 * goes to onCountResult, then afterCountResult; a failure goes to onCountError.
 */
public abstract class CountAsyncTask extends ActivityAsyncTask<Object> {

    public CountAsyncTask(Activity activity) {
        super(activity);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return loadCount();
    }

    @Override
    protected void onResult(Exception e, Object result) throws Exception {
        dispatchCountResult(e, (Integer) result);
    }

    protected void dispatchCountResult(Exception e, Integer result) throws Exception {
        if (e != null) {
            onCountError(e);
        } else {
            onCountResult(result);
            afterCountResult(result);
        }
    }

    /**
     * The job; runs off the UI thread.
     */
    protected abstract int loadCount() throws Exception;

    protected abstract void onCountResult(Integer result);

    protected void afterCountResult(Integer result) {
    }

    protected void onCountError(Exception e) {
    }
}
