/*
 * Positive-button handler for a welcome-screen dialog that only finishes the welcome activity,
 * without exiting the whole application.
 */
package com.fentadex.logistics.consignor.common.ui;

import com.fentadex.logistics.consignor.common.ui.widget.AlertDialog2;

class WelcomeFinishCallback implements AlertDialog2.PositiveCallback {
	final WelcomeActivity welcomeActivity;

	WelcomeFinishCallback(WelcomeActivity activity) {
		this.welcomeActivity = activity;
	}

	@Override
	public void onPositive() {
		welcomeActivity.finish();
	}
}
