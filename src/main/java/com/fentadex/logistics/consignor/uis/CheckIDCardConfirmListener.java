package com.fentadex.logistics.consignor.uis;

import android.view.View;

import app.util4.UiUtils;

class CheckIDCardConfirmListener implements View.OnClickListener {
	final CheckIDCardAuthActivity activity;

	CheckIDCardConfirmListener(CheckIDCardAuthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Swaps the system keyboard for checkWidget and hides the cursor and remainTimesView.
		UiUtils.hideKeyboard(activity, activity.nameLabel);
		activity.checkWidget.show();
		activity.nameLabel.clearFocus();
		activity.nameLabel.setCursorVisible(false);
		activity.remainTimesView.setVisibility(View.GONE);
	}
}
