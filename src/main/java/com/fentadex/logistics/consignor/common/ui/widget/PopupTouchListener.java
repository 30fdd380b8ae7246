/*
 * Dismisses the owning PopupHelper's window and consumes the event when a touch lands outside it.
 * Every other touch returns false and reaches the window as usual.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener{
	final PopupHelper popup;

	PopupTouchListener(PopupHelper popup){
		this.popup=popup;
	}

	@Override
	public boolean onTouch(View v,MotionEvent event) {
		boolean result=false;
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE){
			result=true;
			popup.popupWindow.dismiss();
		}
		return result;
	}
}
