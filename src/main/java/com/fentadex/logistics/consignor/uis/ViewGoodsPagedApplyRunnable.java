package com.fentadex.logistics.consignor.uis;

import java.util.List;

class ViewGoodsPagedApplyRunnable implements Runnable {
    final ViewGoodsPagedLoadTask task;
    final List list;

    ViewGoodsPagedApplyRunnable(ViewGoodsPagedLoadTask task, List list) {
        this.task = task;
        this.list = list;
    }

    @Override
    public void run() {
        // Appends on the UI thread and keeps the rows already in the adapter.
        task.activity.adapter.appendItems(list);
    }
}
