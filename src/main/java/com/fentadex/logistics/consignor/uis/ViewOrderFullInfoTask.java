/*
 * Performs the same order sync as ViewOrderFullInfoSimpleTask, reading the stored update time from
 * OrderDao and passing it to AccountRepository.syncInfo. It runs as a BaseDialogTask, so the
 * caller can choose the title, message and dialog behaviour.
 */
package com.fentadex.logistics.consignor.uis;

import android.app.Activity;

import app.provider.OrderDao;
import app.consignor.api.AccountRepository;
import task.BaseDialogTask;

class ViewOrderFullInfoTask extends BaseDialogTask {
    final ViewOrderFullInfoActivity activity;

    /**
     * The last six arguments go to BaseDialogTask unchanged.
     */
    ViewOrderFullInfoTask(ViewOrderFullInfoActivity activity, Activity host, int titleResId, int messageResId,
                          boolean showDialog, boolean cancelable, boolean canceledOnTouchOutside) {
        super(host, titleResId, messageResId, showDialog, cancelable, canceledOnTouchOutside);
        this.activity = activity;
    }

    @Override
    protected void onResult(Exception exception, Object result) throws Exception {
        checkResult(exception, (Void) result);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return queryOrderInfo();
    }

    protected Void queryOrderInfo() throws Exception {
        long updateTime = OrderDao.getInstance().getOrderUpdateTime(activity.getBaseContext(), activity.orderId);

        return AccountRepository.getProvider().syncInfo(activity.getBaseContext(), activity.orderId, updateTime);
    }

    /**
     * Rethrows any exception from the sync; a successful sync triggers no UI update here.
     */
    protected void checkResult(Exception exception, Void result) throws Exception {
        if (exception != null) {
            throw exception;
        }
    }

    @Override
    protected void onError(Exception exception) {

    }
}
