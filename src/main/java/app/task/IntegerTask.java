/*
 * Integer-result task like IntegerLoadTask, but with configurable dialog and toast flags, and job
 * errors are not rethrown. onResult skips onLoaded when the job failed, yet it calls onFinished in
 * every case.
 */
package app.task;

import android.app.Activity;

public abstract class IntegerTask extends SimpleProgressTask {
    public IntegerTask(Activity activity, int resLoading, int resFail, boolean showFailToast,
            boolean sendEvent) {
        super(activity, resLoading, resFail, showFailToast, sendEvent);
    }

    public IntegerTask(Activity activity) {
        super(activity);
    }

    protected Object doBackgroudJob() throws Exception {
        return runJob();
    }

    protected void doPostJob(Exception e, Object result) throws Exception {
        onResult(e, (Integer) result);
    }

    protected void onPrepare() {

    }

    protected abstract void onFinished(Integer data);

    protected abstract void onLoaded(Integer data);

    protected abstract int loadData() throws Exception;

    protected Integer runJob() throws Exception {
        return loadData();
    }

    /**
     * When the job threw, doInBackground returned null, so onFinished receives null here and must
     * not unbox it to int.
     */
    protected void onResult(Exception e, Integer result) {
        if (e == null) {
            onLoaded(result);
        }

        onFinished(result);
    }
}
