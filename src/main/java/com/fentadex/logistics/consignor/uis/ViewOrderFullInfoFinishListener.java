/*
 * Closes ViewOrderFullInfoActivity on click without setting a result.
 */
package com.fentadex.logistics.consignor.uis;

import android.view.View;

class ViewOrderFullInfoFinishListener implements View.OnClickListener {
	final ViewOrderFullInfoActivity activity;

	ViewOrderFullInfoFinishListener(ViewOrderFullInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
