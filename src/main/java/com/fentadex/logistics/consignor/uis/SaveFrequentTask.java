package com.fentadex.logistics.consignor.uis;

import android.app.Activity;

import com.fentadex.logistics.consignor.model.FrequentGoods;

import task.ResultAsyncTask;

/**
 * Keeps the template of the cargo being published among the frequent goods on the phone (the
 * FREQUENT_GOODS rows that FrequentGoodsActivity lists).
 */
class SaveFrequentTask extends ResultAsyncTask {
    final PublishGoodsActivity activity;
    final FrequentGoods frequentGoods;

    SaveFrequentTask(PublishGoodsActivity activity, Activity context, int titleResId, int messageResId, boolean cancelable, boolean showDialog, boolean autoDismiss, FrequentGoods frequentGoods) {
        super(context, titleResId, messageResId, cancelable, showDialog, autoDismiss);
        this.activity = activity;
        this.frequentGoods = frequentGoods;
    }

    @Override
    protected Object doInBackground() throws Exception {
        return activity.getContentResolver().insert(FrequentGoods.CONTENT_URI, frequentGoods.getContentValues());
    }

    @Override
    protected void onResult(Exception error, Object result) throws Exception {
        if (error != null) {
            throw error;
        }
    }
}
