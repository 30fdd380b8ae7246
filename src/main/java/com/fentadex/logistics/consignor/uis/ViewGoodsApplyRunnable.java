package com.fentadex.logistics.consignor.uis;

import java.util.HashMap;
import java.util.List;

import app.model.SubscribeMessage;

class ViewGoodsApplyRunnable implements Runnable {
    final ViewGoodsLoadTask task;
    final HashMap map;

    ViewGoodsApplyRunnable(ViewGoodsLoadTask task, HashMap map) {
        this.task = task;
        this.map = map;
    }

    @Override
    public void run() {
        // Runs on the UI thread and appends the next page (load more) to the adapter's rows.
        task.activity.adapter.appendItems((List<SubscribeMessage>) map.get("data"));
    }
}
