package com.fentadex.logistics.consignor.common.ui;

import android.content.DialogInterface;

/**
 * Does nothing on dismiss.
 */
class ConfigDismissListener3 implements DialogInterface.OnDismissListener {
	final RemoteConfigTask configTask;

	ConfigDismissListener3(RemoteConfigTask task) {
		this.configTask = task;
	}

	public void onDismiss(DialogInterface dialog) {

	}
}
