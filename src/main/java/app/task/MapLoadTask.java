/*
 * Same flow as IntegerLoadTask for a HashMap result: loadData runs in the background, then
 * onLoaded and onFinished run on the UI thread, with no dialog or failure toast. A job exception
 * is rethrown from onResult, so neither callback runs and ExceptionHandler reports it instead.
 */
package app.task;

import android.app.Activity;

import com.fentadex.logistics.consignor.R;

import java.util.HashMap;

public abstract class MapLoadTask extends SimpleProgressTask {
    public MapLoadTask(Activity activity) {
        super(activity, R.string.loading, R.string.fail_refresh, false, false);
    }

    protected Object doBackgroudJob() throws Exception {
        return runJob();
    }

    protected void doPostJob(Exception e, Object result) throws Exception {
        onResult(e, (HashMap) result);
    }

    public abstract void onFinished(HashMap data);

    public abstract void onLoaded(HashMap data);

    public abstract HashMap loadData() throws Exception;

    protected HashMap runJob() throws Exception {
        return loadData();
    }

    protected void onResult(Exception e, HashMap result) throws Exception {
        if (e != null) {
            throw e;
        }

        onLoaded(result);
        onFinished(result);
    }
}
