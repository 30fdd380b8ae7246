/*
 * Closes ViewPrivilegeActivity on click; no result is set.
 */
package com.fentadex.logistics.consignor.uis;

import android.view.View;

class ViewPrivilegeCloseListener implements View.OnClickListener {
	final ViewPrivilegeActivity activity;

	ViewPrivilegeCloseListener(ViewPrivilegeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
