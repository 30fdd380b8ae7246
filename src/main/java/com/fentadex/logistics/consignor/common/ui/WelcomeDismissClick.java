/*
 * Dialog button listener that dismisses the dialog first and then finishes the welcome activity,
 * whichever button was pressed.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.content.DialogInterface;

class WelcomeDismissClick implements DialogInterface.OnClickListener {
	final WelcomeActivity welcomeActivity;

	WelcomeDismissClick(WelcomeActivity activity) {
		this.welcomeActivity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		welcomeActivity.finish();
	}
}
