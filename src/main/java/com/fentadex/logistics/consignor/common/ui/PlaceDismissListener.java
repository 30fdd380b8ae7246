/*
 * Dismiss listener attached to the error dialog that RemoteConfigTask builds when loading throws;
 * onDismiss takes no action.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.content.DialogInterface;

class PlaceDismissListener implements DialogInterface.OnDismissListener {
	final RemoteConfigTask placeTask;

	PlaceDismissListener(RemoteConfigTask task) {
		this.placeTask = task;
	}

	public void onDismiss(DialogInterface dialog) {

	}
}
