/*
 * Negative-button handler of the dialog RemoteConfigTask shows when config loading throws; it
 * finishes the welcome activity.
 */
package com.fentadex.logistics.consignor.common.ui;

import com.fentadex.logistics.consignor.common.ui.widget.AlertDialog2;

class PlaceExitCallback implements AlertDialog2.NegativeCallback {
	final RemoteConfigTask placeTask;

	PlaceExitCallback(RemoteConfigTask task) {
		this.placeTask = task;
	}

	@Override
	public void onNegative() {
		placeTask.welcomeActivity.finish();
	}
}
