/*
 * Runs PointsManager.syncFavorites for ScoreGainDetailFragment in the background. handleResult
 * ignores both the result and any error passed to it, and onError shows a failure toast.
 */
package com.fentadex.logistics.consignor.common.ui.fragment;

import android.app.Activity;

import app.consignor.api.PointsManager;
import task.ActivityAsyncTask;
import app.util4.UiUtils;

class ScoreGainDetailTask extends ActivityAsyncTask {
    final ScoreGainDetailFragment fragment;

    ScoreGainDetailTask(ScoreGainDetailFragment fragment, Activity activity) {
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
        return loadScoreGainDetail();
    }

    protected Boolean loadScoreGainDetail() throws Exception {
        return PointsManager.getInstance().syncFavorites(fragment.getActivity());
    }

    /**
     * Empty, so a failure passed in through onResult is neither shown nor rethrown here.
     */
    protected void handleResult(Exception error, Boolean success)
            throws Exception {
    }

    @Override
    protected void onError(Exception error) {
        UiUtils.showToast(fragment.getActivity(), "获取积分明细失败！");
    }
};
