/*
 * Dialog button listener that closes the assign screen with RESULT_OK and then opens
 * ViewOrderInfoActivity for the order and user ids fixed at construction. The intent also carries
 * is_from_notify_carrier set to true.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class AssignGoodsOrderDialogListener implements DialogInterface.OnClickListener {

	final long orderId;
	final long userId;
	final AssigneGoodsActivity activity;
	
	AssignGoodsOrderDialogListener(AssigneGoodsActivity activity, long orderId, long userId) {
		this.activity = activity;
		this.orderId = orderId;
		this.userId = userId;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog is dismissed before the activity finishes, so its window is not left attached
		// to a closing activity.
		dialog.dismiss();

		activity.setResult(Activity.RESULT_OK);
		activity.finish();
		
		Intent intent = new Intent(activity, ViewOrderInfoActivity.class);
		intent.putExtra("orderId", orderId);
		intent.putExtra("userId", userId);
		intent.putExtra("is_from_notify_carrier", true);
		activity.startActivity(intent);

	}
}
