/*
 * Dials the driver's phone from the activity's order; order is read at click time, so it must be
 * loaded before the button is pressed.
 */
package com.fentadex.logistics.consignor.uis;

import android.view.View;

import app.util4.UiUtils;

class ViewOrderFullInfoCallListener implements View.OnClickListener {
	final ViewOrderFullInfoActivity activity;

	ViewOrderFullInfoCallListener(ViewOrderFullInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		UiUtils.dialPhone(activity, activity.order.getDriverPhone());
	}
}
