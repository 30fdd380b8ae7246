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
     * loadData runs here. When it completes, onLoadSuccess runs before showContent.
     */
    @Override
    public int doInBackground() throws Exception {
        return activity.loadData();
    }

    @Override
    public void onPostExecute(Integer result) {
        activity.onLoadSuccess();
        activity.showContent();
    }

    @Override
    public void onProgressUpdate(Integer result) {
        activity.showProgress();
    }

    @Override
    protected void onError(Exception e) {
        // Any error becomes a toast of the exception message.
        UiUtils.showToast(activity, e.getMessage());
    }
}
