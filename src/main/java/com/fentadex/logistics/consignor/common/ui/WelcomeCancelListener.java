/*
 * Cancel listener for a welcome-screen dialog: when the dialog is cancelled, it dismisses the
 * dialog and then finishes the welcome activity.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.content.DialogInterface;

class WelcomeCancelListener implements DialogInterface.OnCancelListener {
	final WelcomeActivity welcomeActivity;

	WelcomeCancelListener(WelcomeActivity activity) {
		this.welcomeActivity = activity;
	}

	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		welcomeActivity.finish();
	}
}
