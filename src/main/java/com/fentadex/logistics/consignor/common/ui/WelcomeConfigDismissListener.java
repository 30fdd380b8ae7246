/*
 * Dismiss listener for the no-exception failure dialog from RemoteConfigTask; onDismiss takes no
 * action, so only the buttons decide what follows.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.content.DialogInterface;

class WelcomeConfigDismissListener implements DialogInterface.OnDismissListener {
	final RemoteConfigTask configTask;

	WelcomeConfigDismissListener(RemoteConfigTask task) {
		this.configTask = task;
	}

	public void onDismiss(DialogInterface dialog) {

	}
}
