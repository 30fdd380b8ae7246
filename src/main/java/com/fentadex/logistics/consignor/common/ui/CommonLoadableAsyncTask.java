package com.fentadex.logistics.consignor.common.ui;

import android.app.Activity;

import app.util4.UiUtils;
import task.CountAsyncTask;

class CommonLoadableAsyncTask extends CountAsyncTask {
    final CommonLoadableFragActivity activity;
    CommonLoadableAsyncTask(CommonLoadableFragActivity activity, Activity activity2) {
        super(activity2);
        this.activity = activity;
    }

    @Override
    protected int doInBackground() throws Exception {
        return activity.loadFirstPageInBackground();
    }

    /**
     * Like CommonLoadableTask, completion updates the load state.
     */
    @Override
    protected void onPostExecute(Integer result) {
        activity.updateLoadState();
    }

    @Override
    protected void onProgressUpdate(Integer result) {
        // Progress updates report the start of the load.
        activity.onLoadStart();
    }

    @Override
    protected void onError(Exception e) {
        UiUtils.showToast(activity, e.getMessage());
    }
}
