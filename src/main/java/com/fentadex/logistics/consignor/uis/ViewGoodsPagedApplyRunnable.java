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
        // Replaces the adapter's rows with the refreshed first page, on the UI thread.
        task.activity.adapter.setItems(list);
    }
}
