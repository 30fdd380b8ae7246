/*
 * Posted to the UI thread by FindGoodsTask.loadList to hide the fragment container and make the
 * goods list visible, the same swap that FindGoodsLoadingTaskRunnable makes.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.view.View;

import com.fentadex.logistics.consignor.R;

class FindGoodsTaskRunnable implements Runnable {
    final FindGoodsTask task;
    FindGoodsTaskRunnable(FindGoodsTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.findViewById(R.id.fl_fragment_container).setVisibility(View.GONE);
        task.activity.listView.setVisibility(View.VISIBLE);
    }
}
