/*
 * Retry button for the network dialog. After dismissing the dialog it checks connectivity again,
 * and if still offline it shows the network dialog anew. If online, it also dismisses the
 * activity's stored networkDialog when that is showing, then calls routeByLoginState rather than
 * navigateOnStart.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.content.Context;
import android.content.DialogInterface;

import app.util4.NetworkMonitor;

class NetworkRetryClick implements DialogInterface.OnClickListener {
	final WelcomeActivity welcomeActivity;

	NetworkRetryClick(WelcomeActivity activity) {
		this.welcomeActivity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		final NetworkMonitor monitor = NetworkMonitor
				.getInstance((Context) welcomeActivity);
		final boolean connected = monitor.isNetworkConnected();
		if (!connected) {
			welcomeActivity.showNetworkDialog();
		} else {
			if (welcomeActivity.networkDialog != null
					&& welcomeActivity.networkDialog.isShowing()) {
				welcomeActivity.networkDialog.dismiss();
			}
			welcomeActivity.routeByLoginState();
		}
	}
}
