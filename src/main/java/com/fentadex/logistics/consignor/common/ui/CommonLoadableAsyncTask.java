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
        return activity.loadDataCount();
    }

    /**
     * Unlike CommonLoadableTask, completion only shows the content and never calls onLoadSuccess.
     */
    @Override
    protected void onPostExecute(Integer result) {
        activity.showContent();
    }

    @Override
    protected void onProgressUpdate(Integer result) {
        // Progress updates switch the activity back to its progress view.
        activity.showProgress();
    }

    @Override
    protected void onError(Exception e) {
        UiUtils.showToast(activity, e.getMessage());
    }
}
