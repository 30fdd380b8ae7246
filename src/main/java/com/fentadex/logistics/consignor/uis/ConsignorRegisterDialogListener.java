/*
 * Closes the AuthAlertDialog and opens RegisterThirdActivity with the boolean extra isFromMain set
 * to true.
 */
package com.fentadex.logistics.consignor.uis;

import android.content.Intent;
import android.view.View;

import com.fentadex.logistics.consignor.common.ui.widget.AuthAlertDialog;

class ConsignorRegisterDialogListener implements View.OnClickListener {
	final ConsignorMainTabsActivity activity;
	final AuthAlertDialog dialog;

	ConsignorRegisterDialogListener(
			ConsignorMainTabsActivity activity,
			AuthAlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		this.dialog.dismiss();
		Intent intent = new Intent(this.activity.getBaseContext(), RegisterThirdActivity.class);
		// The key is isFromMain here but fromMain in the fourth-step listener, so each receiving
		// screen must read its own key.
		intent.putExtra("isFromMain", true);
		this.activity.startActivity(intent);
	}
}
