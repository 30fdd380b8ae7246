/*
 * Exchanges points for a goods item in the background and shows the outcome in
 * ScoreMarketFragment. doInBackground calls PointsManager.getInfoFlag with the goods id.
 * handleResult reads "result" to decide whether to show the success dialog and reads "info" for
 * the new points total. A failure carrying a ResultCodeException may show an alert before it is
 * rethrown, and onError shows a generic failure toast.
 */
package com.fentadex.logistics.consignor.common.ui.fragment;

import android.app.Activity;

import com.fentadex.logistics.consignor.framework.exception.ResultCodeException;

import app.consignor.api.PointsManager;
import task.ActivityAsyncTask;
import app.util4.UiUtils;

import java.util.HashMap;

class ScoreExchangeTask extends ActivityAsyncTask {
    final ScoreMarketFragment fragment;
    final long goodsId;

    ScoreExchangeTask(ScoreMarketFragment fragment, Activity activity,
                      long goodsId) {
        super(activity);
        this.fragment = fragment;
        this.goodsId = goodsId;
    }

    @Override
    protected void onResult(Exception error, Object result)
            throws Exception {
        handleResult(error, (HashMap) result);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return exchangeGoods();
    }

    protected HashMap exchangeGoods() throws Exception {
        return PointsManager.getInstance().getInfoFlag(
                fragment.getActivity(), goodsId);
    }

    protected void handleResult(Exception error, HashMap success)
            throws Exception {
        // A non-null map takes precedence over any error; when both are null, nothing happens.
        if (success != null) {
            Object obj = success.get("result");
            Boolean exchanged = null;
            if (obj != null) {
                exchanged = (Boolean) obj;
                // Only Boolean true shows the success dialog; false or a missing key leaves the
                // screen as it is.
                if (exchanged != null && exchanged.equals(true)) {
                    // 弹出兑换成功
                    fragment.showExchangeSuccessDialog();
                }
            }
            Integer currentPoints = (Integer) success.get("info");
            // A negative or missing count leaves the shown total unchanged.
            if (currentPoints != null && currentPoints >= 0) {
                fragment.totalScoreView.setText("" + currentPoints);
            }
        } else if (error != null) {
            if (error instanceof ResultCodeException) {
                int errorCode = ((ResultCodeException) error)
                        .getResultErrorCode();
                // Code -18 shows a not-enough-points alert and -10 a goods-withdrawn alert. Other
                // codes show nothing here, and every error is then rethrown.
                switch (errorCode) {
                    case -18:
                        UiUtils.showAlertDialog(
                                "主人，您的积分不够哦，赶快使用发布货源、途中定位、在线成交赚足积分吧!",
                                fragment.getActivity());
                        break;
                    case -10:
                        UiUtils.showAlertDialog("商品已下架，无法兑换!",
                                fragment.getActivity());
                        break;
                    default:
                        break;
                }
                throw error;
            } else {
                throw error;
            }
        }
    }

    @Override
    protected void onError(Exception error) {
        UiUtils.showToast(fragment.getActivity(), "兑换失败！");
    }
};
