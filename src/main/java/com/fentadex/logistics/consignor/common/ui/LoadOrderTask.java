/*
 * Syncs one order's info in the background. It reads the order's stored update time from OrderDao,
 * then passes that time and the order id to the account provider's syncInfo. The result is Void,
 * so onOrderLoaded only rethrows a failure; success changes no UI here, and onError does nothing.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.app.Activity;

import app.consignor.api.AccountRepository;
import app.provider.OrderDao;
import task.ActivityAsyncTask;

class LoadOrderTask extends ActivityAsyncTask {
	final ViewOrderInfoActivity orderActivity;

	LoadOrderTask(ViewOrderInfoActivity activity, Activity uiActivity) {
		super(uiActivity);
		this.orderActivity = activity;
	}

	@Override
	protected void onError(Exception ex) {
	}

	@Override
	protected void onResult(Exception ex, Object result)
			throws Exception {
		onOrderLoaded(ex, (Void) result);
	}

	@Override
	protected Object doInBackground() throws Exception {
		return loadOrderData();
	}

	protected Void loadOrderData() throws Exception {
		OrderDao orderDao = OrderDao.getInstance();
		long t = orderDao.getOrderUpdateTime(
				orderActivity.getBaseContext(), this.orderActivity.orderId);
		return AccountRepository.getProvider().syncInfo(orderActivity.getBaseContext(),
				this.orderActivity.orderId, t);
	}

	protected void onOrderLoaded(Exception ex, Void result) throws Exception {
		if (ex != null) {
			throw ex;
		}
	}

}
