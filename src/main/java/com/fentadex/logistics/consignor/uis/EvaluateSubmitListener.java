/*
 * Forwards each click to EvaluateActivity.submitEvaluate; no other work is done here.
 */
package com.fentadex.logistics.consignor.uis;

import android.view.View;

class EvaluateSubmitListener implements View.OnClickListener {
	final EvaluateActivity activity;

	EvaluateSubmitListener(EvaluateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.submitEvaluate();
	}
}
