/*
 * Positive-button handler that first exits the whole application through exitApp, then asks
 * InstalledAppUtils to launch the main app from the welcome activity.
 */
package com.fentadex.logistics.consignor.common.ui;

import app.util3.InstalledAppUtils;

import com.fentadex.logistics.consignor.LogisticsConsignorApplication;
import com.fentadex.logistics.consignor.common.ui.widget.AlertDialog2;

class WelcomeLogoutCallback implements AlertDialog2.PositiveCallback {
	final WelcomeActivity welcomeActivity;

	WelcomeLogoutCallback(
			WelcomeActivity activity) {
		this.welcomeActivity = activity;
	}

	@Override
	public void onPositive() {
		LogisticsConsignorApplication.getInstance().exitApp();
		InstalledAppUtils.launchMainApp(welcomeActivity);
	}
}
