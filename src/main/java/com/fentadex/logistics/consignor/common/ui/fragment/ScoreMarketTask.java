/*
 * Loads the points summary for ScoreMarketFragment in the background and shows the total. The
 * summary map's "points" value goes into totalScoreView, and a "requestId", when present, is
 * passed to reportPageView. An error that arrives without a map is rethrown, and onError shows a
 * failure toast.
 */
package com.fentadex.logistics.consignor.common.ui.fragment;

import android.app.Activity;

import app.consignor.api.PointsManager;
import task.ActivityAsyncTask;
import app.util4.UiUtils;

import java.util.Map;

class ScoreMarketTask extends ActivityAsyncTask {
    final ScoreMarketFragment fragment;

    ScoreMarketTask(ScoreMarketFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    protected void onResult(Exception error, Object result) throws Exception {
        handleResult(error, (Map) result);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return loadScoreMarket();
    }

    protected Map loadScoreMarket() throws Exception {
        return PointsManager.getInstance().getPointsSummary(
                fragment.getActivity());
    }

    protected void handleResult(Exception error, Map success) throws Exception {
        if (success != null) {
            // The value is cast to CharSequence, so "points" must hold text rather than a number.
            fragment.totalScoreView.setText((CharSequence) success.get("points"));
            if (success.containsKey("requestId")) {
                fragment.reportPageView((String) success.get("requestId"));
            }
        } else if (error != null) {
            throw error;
        }
    }

    @Override
    protected void onError(Exception error) {
        UiUtils.showToast(fragment.getActivity(), "刷新个人积分与商品列表失败！");
    }
};
