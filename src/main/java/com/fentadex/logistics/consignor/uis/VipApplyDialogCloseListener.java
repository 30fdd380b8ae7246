/*
 * Positive-button callback that closes VipApplyActivity with RESULT_OK, the same result
 * VipApplySubmitTask sets after a successful submission.
 */
package com.fentadex.logistics.consignor.uis;

import android.app.Activity;

import com.fentadex.logistics.consignor.common.ui.widget.AlertDialog2;

class VipApplyDialogCloseListener implements AlertDialog2.PositiveCallback {
	final VipApplyActivity activity;

	VipApplyDialogCloseListener(VipApplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPositive() {
		this.activity.setResult(Activity.RESULT_OK);
		this.activity.finish();
	}
}
