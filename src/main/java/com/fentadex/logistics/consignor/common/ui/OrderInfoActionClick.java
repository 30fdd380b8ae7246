/*
 * Click handler that delegates entirely to the order screen's openEvaluateIfLoaded; any check
 * happens there, not in this listener.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.view.View;

class OrderInfoActionClick implements View.OnClickListener {
	final ViewOrderInfoActivity orderActivity;

	OrderInfoActionClick(ViewOrderInfoActivity activity) {
		this.orderActivity = activity;
	}

	public void onClick(View v) {
		orderActivity.openEvaluateIfLoaded();
	}

}
