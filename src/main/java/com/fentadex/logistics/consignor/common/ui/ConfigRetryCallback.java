/*
 * Positive-button handler for that same no-exception failure dialog; it retries by calling the
 * welcome activity's navigateOnStart.
 */
package com.fentadex.logistics.consignor.common.ui;

import com.fentadex.logistics.consignor.common.ui.widget.AlertDialog2;

class ConfigRetryCallback implements AlertDialog2.PositiveCallback {
	final RemoteConfigTask configTask;

	ConfigRetryCallback(RemoteConfigTask task) {
		this.configTask = task;
	}

	@Override
	public void onPositive() {
		configTask.welcomeActivity.navigateOnStart();
	}
}
