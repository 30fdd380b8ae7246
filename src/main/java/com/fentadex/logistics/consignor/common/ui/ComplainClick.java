/*
 * Starts ComplainActivity from the order info screen on click, with no extras, so no order id
 * reaches it through this intent.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.content.Intent;
import android.view.View;

class ComplainClick implements View.OnClickListener {
	final ViewOrderInfoActivity orderActivity;

	ComplainClick(ViewOrderInfoActivity activity) {
		this.orderActivity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent(orderActivity.getBaseContext(),
				ComplainActivity.class);
		orderActivity.startActivity(intent);
	}

}
