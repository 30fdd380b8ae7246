/*
 * Any touch on the watched view reverses what the confirm listener set up: checkWidget is
 * dismissed, nameLabel's cursor returns and remainTimesView is shown.
 */
package com.fentadex.logistics.consignor.uis;

import android.view.MotionEvent;
import android.view.View;

class CheckIDCardTouchListener implements View.OnTouchListener {
	final CheckIDCardAuthActivity activity;

	CheckIDCardTouchListener(CheckIDCardAuthActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		activity.checkWidget.dismiss();
		activity.nameLabel.setCursorVisible(true);
		activity.remainTimesView.setVisibility(View.VISIBLE);
		// Passes the event on so the view still handles it normally.
		return view.onTouchEvent(motionEvent);
	}
}
