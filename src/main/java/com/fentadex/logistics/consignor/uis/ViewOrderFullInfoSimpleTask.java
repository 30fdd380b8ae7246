/*
 * Refreshes one order without a progress dialog: queryOrderInfo reads the order's locally stored
 * update time from OrderDao and passes it with orderId to AccountRepository.syncInfo, whose Void
 * result carries nothing.
 */
package com.fentadex.logistics.consignor.uis;

import android.app.Activity;

import app.provider.OrderDao;
import app.consignor.api.AccountRepository;
import task.BaseActivityTask;

class ViewOrderFullInfoSimpleTask extends BaseActivityTask {
  final ViewOrderFullInfoActivity activity;

  ViewOrderFullInfoSimpleTask(ViewOrderFullInfoActivity activity, Activity host) {
    super(host);
    this.activity = activity;
  }

  @Override
  protected void onResult(Exception exception, Object result) throws Exception {
    checkResult(exception, (Void)result);
  }

  @Override
  protected Object doInBackground() throws Exception {
    return queryOrderInfo();
  }

  protected Void queryOrderInfo() throws Exception {
    long updateTime = OrderDao.getInstance().getOrderUpdateTime(activity.getBaseContext(),
      this.activity.orderId);

    return AccountRepository.getProvider().syncInfo(this.activity.getBaseContext(), this.activity.orderId, updateTime);
  }

  /**
   * Success needs no follow-up here; unlike ViewOrderTimeOutRefreshTask, the activity is not asked
   * to reload.
   */
  protected void checkResult(Exception exception, Void result) throws Exception {
    if (exception != null) {
      throw exception;
    }
  }

  /**
   * Left empty, so this task shows no error message of its own.
   */
  @Override
  protected void onError(Exception exception) {

  }
}
