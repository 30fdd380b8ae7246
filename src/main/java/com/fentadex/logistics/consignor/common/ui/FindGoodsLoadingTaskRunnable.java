/*
 * Posted to the UI thread from FindGoodsLoadingTask.loadCount. It hides the fragment container and
 * shows the goods list view, so these view changes run on the main thread.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.view.View;

import com.fentadex.logistics.consignor.R;

class FindGoodsLoadingTaskRunnable implements Runnable {
    final FindGoodsLoadingTask task;
    FindGoodsLoadingTaskRunnable(FindGoodsLoadingTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.findViewById(R.id.fl_fragment_container).setVisibility(View.GONE);
        task.activity.listView.setVisibility(View.VISIBLE);
    }
}
