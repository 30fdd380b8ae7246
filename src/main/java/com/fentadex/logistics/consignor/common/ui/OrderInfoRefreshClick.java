/*
 * Refresh click for the order location: it clears the activity's locateDone flag first and only
 * then calls locateOrder.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.view.View;

class OrderInfoRefreshClick implements View.OnClickListener {
	final ViewOrderInfoActivity orderActivity;

	OrderInfoRefreshClick(ViewOrderInfoActivity activity) {
		this.orderActivity = activity;
	}

	public void onClick(View v) {
		orderActivity.locateDone = false;
		orderActivity.locateOrder();
	}

}
