/*
 * Dialog button that dismisses the dialog and opens the system wireless settings screen for a
 * result, so the welcome activity gets onActivityResult with request code 0 on return.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.content.DialogInterface;
import android.content.Intent;

class WirelessSettingsClick implements DialogInterface.OnClickListener {
	final WelcomeActivity welcomeActivity;

	WirelessSettingsClick(WelcomeActivity activity) {
		this.welcomeActivity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		welcomeActivity.startActivityForResult(new Intent(
				android.provider.Settings.ACTION_WIRELESS_SETTINGS),
				0);
	}
}
