/*
 * Background task behind paging on a CommonLoadableFragActivity. loadList fetches the next page
 * through the activity, and beforeListResult calls onLoadStart. A result and an error both end in
 * updateLoadState; an error first shows its exception message as a toast.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.app.Activity;

import app.util4.UiUtils;
import task.AsyncListTask;

class CommonLoadMoreTask extends AsyncListTask {
    final CommonLoadableFragActivity activity;
    CommonLoadMoreTask(CommonLoadableFragActivity activity, Activity hostActivity) {
        super(hostActivity);
        this.activity = activity;
    }

    /**
     * The next page loads here. When it completes, the load state is updated.
     */
    @Override
    public int loadList() throws Exception {
        return activity.loadNextPageInBackground();
    }

    @Override
    public void onListResult(Integer result) {
        activity.updateLoadState();
    }

    @Override
    public void beforeListResult(Integer result) {
        activity.onLoadStart();
    }

    @Override
    protected void onListError(Exception e) {
        UiUtils.showToast(activity, e.getMessage());
        activity.updateLoadState();
    }
}
