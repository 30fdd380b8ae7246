/*
 * Background task whose job yields an int from loadData, boxed to Integer and handed back on the
 * UI thread to onLoaded and then onFinished. It shows no progress dialog and no failure toast. A
 * job exception is rethrown from onResult, so ProgressTask passes it to ExceptionHandler.
 */
package app.task;

import android.app.Activity;

import com.fentadex.logistics.consignor.R;

public abstract class IntegerLoadTask extends SimpleProgressTask {
    public IntegerLoadTask(Activity activity) {
        super(activity, R.string.loading, R.string.fail_refresh, false, false);
    }

    protected Object doBackgroudJob() throws Exception {
        return runJob();
    }

    protected void doPostJob(Exception e, Object result) throws Exception {
        onResult(e, (Integer) result);
    }

    public abstract void onFinished(Integer data);

    public abstract void onLoaded(Integer data);

    public abstract int loadData() throws Exception;

    protected Integer runJob() throws Exception {
        return loadData();
    }

    protected void onResult(Exception e, Integer result) throws Exception {
        if (e != null) {
            throw e;
        }

        onLoaded(result);

        onFinished(result);
    }
}
