/*
 * Click listener that runs the helper's onConfirm and only then dismisses the dialog it was given.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

import android.app.Dialog;
import android.view.View;

class ConfirmDismissListener implements View.OnClickListener {
	final DialogHelper helper;
	final Dialog dialog;

	ConfirmDismissListener(DialogHelper helper, Dialog dialog) {
		this.helper = helper;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		helper.onConfirm();
		dialog.dismiss();
	}
}
