/*
 * Opens RegisterForthActivity from ConsignorMainTabsActivity when a dialog button is clicked,
 * passing fromMain=true; the button index j is ignored, so every button leads there.
 */
package com.fentadex.logistics.consignor.uis;

import android.content.DialogInterface;
import android.content.Intent;

class ConsignorRegisterForthDialogListener implements DialogInterface.OnClickListener {
	final ConsignorMainTabsActivity activity;

	ConsignorRegisterForthDialogListener(ConsignorMainTabsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int j) {
		Intent intent = new Intent(this.activity.getBaseContext(), RegisterForthActivity.class);
		intent.putExtra("fromMain", true);
		this.activity.startActivity(intent);
	}
}
