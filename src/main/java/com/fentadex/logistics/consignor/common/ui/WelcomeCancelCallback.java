/*
 * Negative-button handler for a welcome-screen dialog that exits the whole application through the
 * application object's exitApp, not just this activity.
 */
package com.fentadex.logistics.consignor.common.ui;

import com.fentadex.logistics.consignor.LogisticsConsignorApplication;
import com.fentadex.logistics.consignor.common.ui.widget.AlertDialog2;

class WelcomeCancelCallback implements AlertDialog2.NegativeCallback {
	final WelcomeActivity welcomeActivity;

	WelcomeCancelCallback(WelcomeActivity activity) {
		this.welcomeActivity = activity;
	}

	@Override
	public void onNegative() {
		LogisticsConsignorApplication.getInstance().exitApp();
	}
}
