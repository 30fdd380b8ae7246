package com.fentadex.logistics.consignor.common.ui;

import android.app.Activity;

import app.util4.UiUtils;
import task.AsyncListTask;

class CommonLoadableTask extends AsyncListTask {
    final CommonLoadableFragActivity activity;
    CommonLoadableTask(CommonLoadableFragActivity activity, Activity activity2) {
        super(activity2);
        this.activity = activity;
    }

    /**
     * The next page loads here. When it completes, the load state is updated.
     */
    @Override
    public int doInBackground() throws Exception {
        return activity.loadNextPageInBackground();
    }

    @Override
    public void onPostExecute(Integer result) {
        activity.updateLoadState();
    }

    @Override
    public void onProgressUpdate(Integer result) {
        activity.onLoadStart();
    }

    @Override
    protected void onError(Exception e) {
        // Any error becomes a toast of the exception message.
        UiUtils.showToast(activity, e.getMessage());
    }
}
