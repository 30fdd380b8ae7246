/*
 * Dismisses the AuthAlertDialog it was built with, then opens AuthenticateRequiredActivity from
 * ConsignorMainTabsActivity with no extras on the intent.
 */
package com.fentadex.logistics.consignor.uis;

import android.content.Intent;
import android.view.View;

import com.fentadex.logistics.consignor.common.ui.AuthenticateRequiredActivity;
import com.fentadex.logistics.consignor.common.ui.widget.AuthAlertDialog;

class ConsignorAuthenticateDialogClickListener implements View.OnClickListener {
	final ConsignorMainTabsActivity activity;
	final AuthAlertDialog dialog;

	ConsignorAuthenticateDialogClickListener(
			ConsignorMainTabsActivity activity,
			AuthAlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		this.dialog.dismiss();
		// Starting through the activity rather than the base context means no new-task flag is
		// needed.
		Intent intent = new Intent(this.activity.getBaseContext(), AuthenticateRequiredActivity.class);
		this.activity.startActivity(intent);
	}
}
