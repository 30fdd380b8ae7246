/*
 * Close button listener that finishes the web content activity, returning to the screen beneath
 * it.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.view.View;

class WebContentCloseClick implements View.OnClickListener {
	final ViewWebContentActivity webActivity;

	WebContentCloseClick(ViewWebContentActivity activity) {
		this.webActivity = activity;
	}

	public void onClick(View v) {
		webActivity.finish();
	}
}
