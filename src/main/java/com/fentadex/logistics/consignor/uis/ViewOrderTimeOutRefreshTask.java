/*
 * Re-syncs the activity's order with AccountRepository.syncInfo, using the update time stored by
 * OrderDao, behind a BaseDialogTask dialog. It then asks ViewOrderTimeOutInfoActivity to reload
 * the order, but only after a sync that raised no exception.
 */
package com.fentadex.logistics.consignor.uis;

import android.app.Activity;

import app.provider.OrderDao;
import app.consignor.api.AccountRepository;
import task.BaseDialogTask;

class ViewOrderTimeOutRefreshTask extends BaseDialogTask {
    final ViewOrderTimeOutInfoActivity activity;

    ViewOrderTimeOutRefreshTask(ViewOrderTimeOutInfoActivity activity, Activity host, int titleResId,
                                int messageResId, boolean showDialog, boolean cancelable, boolean canceledOnTouchOutside) {
        super(host, titleResId, messageResId, showDialog, cancelable, canceledOnTouchOutside);
        this.activity = activity;
    }

    @Override
    protected void onResult(Exception exception, Object result) throws Exception {
        checkResult(exception, (Void) result);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return queryTimeOutOrder();
    }

    protected Void queryTimeOutOrder() throws Exception {
        long updateTime = OrderDao.getInstance().getOrderUpdateTime(activity.getBaseContext(), activity.orderId);
        return AccountRepository.getProvider().syncInfo(activity.getBaseContext(), activity.orderId, updateTime);
    }

    /**
     * Throwing first keeps a failed sync from reaching loadOrderInfo, so the screen keeps what it
     * showed before.
     */
    protected void checkResult(Exception exception, Void result) throws Exception {
        if (exception != null) {
            throw exception;
        }
        activity.loadOrderInfo();
    }

    /**
     * Left empty; no error message is shown from here.
     */
    @Override
    protected void onError(Exception exception) {

    }
}
