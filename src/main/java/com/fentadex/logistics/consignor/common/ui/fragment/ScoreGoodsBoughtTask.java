/*
 * Syncs the purchased-goods history through PointsManager.syncHistory in the background for
 * ScoreGoodsBoughtFragment. The Boolean result is not used; handleResult only rethrows an error it
 * is given, and onError shows a failure toast.
 */
package com.fentadex.logistics.consignor.common.ui.fragment;

import android.app.Activity;

import app.consignor.api.PointsManager;
import task.ActivityAsyncTask;
import app.util4.UiUtils;

class ScoreGoodsBoughtTask extends ActivityAsyncTask {
    final ScoreGoodsBoughtFragment fragment;

    ScoreGoodsBoughtTask(ScoreGoodsBoughtFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    protected void onResult(Exception error, Object result)
            throws Exception {
        handleResult(error, (Boolean) result);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return loadPurchasedGoods();
    }

    protected Boolean loadPurchasedGoods() throws Exception {
        return PointsManager.getInstance().syncHistory(
                fragment.getActivity());
    }

    protected void handleResult(Exception error, Boolean success)
            throws Exception {
        // Rethrowing hands the failure back to ActivityAsyncTask, while a false result without an
        // error passes silently.
        if (error != null) {
            throw error;
        }
    }

    @Override
    protected void onError(Exception error) {
        UiUtils.showToast(fragment.getActivity(), "更新已购商品列表失败！");
    }
};
