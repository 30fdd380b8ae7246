/*
 * Refresh counterpart of CommonLoadMoreTask on the same activity. loadCount fetches the first page
 * and afterCountResult calls onLoadStart. An error toasts its message and then calls onLoadFailed,
 * where the paging task calls updateLoadState.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.app.Activity;

import app.util4.UiUtils;
import task.CountAsyncTask;

class CommonRefreshTask extends CountAsyncTask {
    final CommonLoadableFragActivity activity;
    CommonRefreshTask(CommonLoadableFragActivity activity, Activity hostActivity) {
        super(hostActivity);
        this.activity = activity;
    }

    @Override
    protected int loadCount() throws Exception {
        return activity.loadFirstPageInBackground();
    }

    /**
     * Like CommonLoadMoreTask, completion updates the load state.
     */
    @Override
    protected void onCountResult(Integer result) {
        activity.updateLoadState();
    }

    @Override
    protected void afterCountResult(Integer result) {
        // Progress updates report the start of the load.
        activity.onLoadStart();
    }

    @Override
    protected void onCountError(Exception e) {
        UiUtils.showToast(activity, e.getMessage());
        activity.onLoadFailed();
    }
}
