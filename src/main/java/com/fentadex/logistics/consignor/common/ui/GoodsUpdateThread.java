package com.fentadex.logistics.consignor.common.ui;

import app.consignor.api.GoodsManager;

class GoodsUpdateThread extends Thread {
    final GoodsInfoActivity activity;
    final long goodsId;
    final long companyId;

    GoodsUpdateThread(GoodsInfoActivity activity, long goodsId, long companyId) {
        this.activity = activity;
        this.goodsId = goodsId;
        this.companyId = companyId;
    }

    @Override
    public void run() {
        // Marks the push read on this thread. Nothing here reports success or failure back to the
        // activity.
        GoodsManager.getInstance().markPushRead(goodsId, companyId);
    }
}
