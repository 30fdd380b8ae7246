/*
 * Positive-button callback of the points dialog built by EvaluateSubmitTask; it reaches the
 * activity through the task and closes it with RESULT_OK.
 */
package com.fentadex.logistics.consignor.uis;

import android.app.Activity;

import com.fentadex.logistics.consignor.common.ui.widget.AlertDialog2;

class EvaluateSuccessDialogListener implements AlertDialog2.PositiveCallback {
	final EvaluateSubmitTask task;

	EvaluateSuccessDialogListener(EvaluateSubmitTask task) {
		this.task = task;
	}

	@Override
	public void onPositive() {
		task.activity.setResult(Activity.RESULT_OK);
		task.activity.finish();
	}
}
