package task;

import android.app.Activity;

/**
 * A task that loads a list and returns a number about it (e.g. a flag or a count). The result
 * goes to beforeListResult, then onListResult; a failure goes to onListError.
 */
public abstract class AsyncListTask extends ActivityAsyncTask<Object> {

    public AsyncListTask(Activity activity) {
        super(activity);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return loadList();
    }

    @Override
    protected void onResult(Exception e, Object result) throws Exception {
        dispatchListResult(e, (Integer) result);
    }

    protected void dispatchListResult(Exception e, Integer result) throws Exception {
        if (e != null) {
            onListError(e);
        } else {
            beforeListResult(result);
            onListResult(result);
        }
    }

    /**
     * The job; runs off the UI thread.
     */
    protected abstract int loadList() throws Exception;

    protected void beforeListResult(Integer result) {
    }

    protected abstract void onListResult(Integer result);

    protected void onListError(Exception e) {
    }
}
