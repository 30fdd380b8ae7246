/*
 * Positive-button handler of the dialog RemoteConfigTask shows when config loading throws; it
 * retries by calling the welcome activity's navigateOnStart.
 */
package com.fentadex.logistics.consignor.common.ui;

import com.fentadex.logistics.consignor.common.ui.widget.AlertDialog2;

class PlaceRetryCallback implements AlertDialog2.PositiveCallback {
	final RemoteConfigTask placeTask;

	PlaceRetryCallback(RemoteConfigTask task) {
		this.placeTask = task;
	}

	@Override
	public void onPositive() {
		placeTask.welcomeActivity.navigateOnStart();
	}
}
