/*
 * Dialog click listener that dismisses the dialog and finishes the welcome activity; the which
 * argument is ignored, so any button does the same.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.content.DialogInterface;

class WelcomeExitDialogClick implements DialogInterface.OnClickListener {
	final WelcomeActivity welcomeActivity;

	WelcomeExitDialogClick(WelcomeActivity activity) {
		this.welcomeActivity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		welcomeActivity.finish();
	}
}
