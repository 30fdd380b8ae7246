/*
 * Opens RefundActivity on click and passes the order screen's orderId as the orderId extra, read
 * at the moment of the click.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.content.Intent;
import android.view.View;

class RefundClick implements View.OnClickListener {
	final ViewOrderInfoActivity orderActivity;

	RefundClick(ViewOrderInfoActivity activity) {
		this.orderActivity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(orderActivity.getBaseContext(),
				RefundActivity.class);
		intent.putExtra("orderId", this.orderActivity.orderId);
		orderActivity.startActivity(intent);
	}

}
