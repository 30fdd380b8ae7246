/*
 * Finishes ConsignorMainTabsActivity as soon as any item of the DialogHelper dialog is selected,
 * whatever its index; the confirm callback is left empty.
 */
package com.fentadex.logistics.consignor.uis;

import android.content.Context;

import com.fentadex.logistics.consignor.common.ui.widget.DialogHelper;

class ConsignorMainTabsExitListener extends DialogHelper {
	final ConsignorMainTabsActivity activity;

	ConsignorMainTabsExitListener(ConsignorMainTabsActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onConfirm() {

	}

	@Override
	public void onSelect(int which) {
		activity.finish();
	}
}
