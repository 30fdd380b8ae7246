/*
 * Negative-button handler for the failure dialog that RemoteConfigTask shows when loading returns
 * no exception; it finishes the welcome activity.
 */
package com.fentadex.logistics.consignor.common.ui;

import com.fentadex.logistics.consignor.common.ui.widget.AlertDialog2;

class ConfigExitCallback implements AlertDialog2.NegativeCallback {
	final RemoteConfigTask configTask;

	ConfigExitCallback(RemoteConfigTask task) {
		this.configTask = task;
	}

	@Override
	public void onNegative() {
		configTask.welcomeActivity.finish();
	}
}
