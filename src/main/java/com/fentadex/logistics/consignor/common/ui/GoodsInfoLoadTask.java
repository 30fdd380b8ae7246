/*
 * Loads one goods record in the background for the goods info screen, keyed by the activity's
 * message id and sent time. On the UI side it either shows the warranted panel or binds the
 * details. When opened from a notification by user type 1, it also marks the push read and stores
 * a local read record. No data closes the screen after a failure toast, and an exception closes it
 * and is rethrown to the base task.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.app.Activity;
import android.view.View;

import com.fentadex.logistics.consignor.R;

import app.model.Goods;
import task.ResultAsyncTask;
import app.consignor.api.GoodsManager;
import app.model.AppPrefs;
import app.model.MessageReadRecord;
import app.provider.ReadStatusDao;
import app.util4.UiUtils;

/**
 * 加载货源详情
 */
class GoodsInfoLoadTask extends ResultAsyncTask {
    final GoodsInfoActivity activity;

    GoodsInfoLoadTask(GoodsInfoActivity activity, Activity context, int loadingTip,
                      int failTip, boolean showFailToast, boolean showProgress,
                      boolean cancelable) {
        super(context, loadingTip, failTip, showFailToast, showProgress,
                cancelable);
        this.activity = activity;
    }

    @Override
    protected void onResult(Exception e, Object data) throws Exception {
        onGoodsLoaded(e, (Goods) data);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return loadGoodsInfo();
    }

    /**
     * messageId and sentTime must be set on the activity before the task runs.
     */
    protected Goods loadGoodsInfo() throws Exception {
        return GoodsManager.getInstance()
                .getGoodsInfo(activity, activity.messageId, activity.sentTime);
    }

    protected void onGoodsLoaded(Exception e, Goods data) throws Exception {
        if (data != null) {
            // goodsInfo is stored before the branch, so it is set even when binding is skipped.
            activity.goodsInfo = data;
            // Example: type 0 or 4 opened from a notification shows the warranted layout and skips
            // binding, while type 4 opened normally hides it and binds the details.
            if ((data.getType() == 4 || data.getType() <= 0)
                    && activity.fromNotification) {
                activity.warrantedLayout.setVisibility(View.VISIBLE);
            } else {
                activity.warrantedLayout.setVisibility(View.GONE);
                activity.bindGoodsInfo(data);
                // For user type 1 opened from a notification, marks the push read by the goods'
                // message id and update time, then records the message as read at the current time.
                if (activity.fromNotification && AppPrefs.getUserType() == 1) {
                    activity.markPushRead(data.getMessageId(), data.getUpdateTime());
                    MessageReadRecord messageReadRecord = new MessageReadRecord(activity.messageId,
                            AppPrefs.getUserId(), System.currentTimeMillis());
                    ReadStatusDao.getInstance().insertRecord(activity.getBaseContext(), messageReadRecord);
                }
            }
        } else {
            if (e != null) {
                // The screen is finished before rethrowing, so it closes even though the exception
                // leaves this method.
                activity.finish();
                throw e;
            } else {
                UiUtils.showToast(activity.getBaseContext(), R.string.show_goods_info_fail);
                activity.finish();
            }
        }
    }

    @Override
    protected void onError(Exception e) {
        // Same toast and close as the null-data branch without an exception.
        UiUtils.showToast(activity.getBaseContext(), R.string.show_goods_info_fail);
        activity.finish();
    }
}
