package com.fentadex.logistics.consignor.common.ui;

import app.consignor.api.GoodsManager;

class GoodsUpdateThread extends Thread {
    final GoodsInfoActivity activity;
    final long goodsId;
    final long updateTime;

    GoodsUpdateThread(GoodsInfoActivity activity, long goodsId, long updateTime) {
        this.activity = activity;
        this.goodsId = goodsId;
        this.updateTime = updateTime;
    }

    @Override
    public void run() {
        // Marks the push read on this thread. Nothing here reports success or failure back to the
        // activity.
        GoodsManager.getInstance().markPushRead(goodsId, updateTime);
    }
}
