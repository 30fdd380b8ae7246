/*
 * Checks connectivity through NetworkMonitor on each broadcast. Only when the network is up and
 * the welcome screen's network dialog is showing does it dismiss that dialog and run
 * navigateOnStart again. If the dialog is absent or hidden, the broadcast does nothing.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util4.NetworkMonitor;

class NetworkChangeReceiver extends BroadcastReceiver {
	final WelcomeActivity welcomeActivity;

	NetworkChangeReceiver(WelcomeActivity activity) {
		this.welcomeActivity = activity;
	}

	public void onReceive(Context context, Intent intent) {
		NetworkMonitor monitor = NetworkMonitor
				.getInstance((Context) welcomeActivity);
		final boolean connected = monitor.isNetworkConnected();
		if (connected && welcomeActivity.networkDialog != null
				&& welcomeActivity.networkDialog.isShowing()) {
			welcomeActivity.networkDialog.dismiss();
			welcomeActivity.navigateOnStart();
		}
	}
}
