/*
 * Closes EvaluateActivity without setting a result, unlike the submit path, which sets RESULT_OK.
 */
package com.fentadex.logistics.consignor.uis;

import android.view.View;

class EvaluateCloseListener implements View.OnClickListener {
	final EvaluateActivity activity;

	EvaluateCloseListener(EvaluateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
