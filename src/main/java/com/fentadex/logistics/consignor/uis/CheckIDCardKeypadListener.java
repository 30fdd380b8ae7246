/*
 * Applies the custom ID-number keyboard's events to the activity's idNumberLabel: keys are
 * appended, delete removes the last character, clear empties it, and OK only shows remainTimesView
 * again.
 */
package com.fentadex.logistics.consignor.uis;

import android.view.View;

import com.fentadex.logistics.consignor.common.ui.widget.InputIdNumberKeyboard;

class CheckIDCardKeypadListener implements InputIdNumberKeyboard.KeyboardListener {
	final CheckIDCardAuthActivity activity;

	CheckIDCardKeypadListener(CheckIDCardAuthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onKeyPressed(String key) {

		String oldStr = activity.idNumberLabel.getText().toString();
		activity.idNumberLabel.setText(oldStr + key);
	}

	@Override
	public void onOk() {
		activity.remainTimesView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onDelete() {
		String str = activity.idNumberLabel.getText().toString();
		if (str.length() <= 1) {
			activity.idNumberLabel.setText("");
		} else {
			// Removes one trailing character, so "1234" becomes "123"; lengths 0 and 1 take the
			// branch above.
			activity.idNumberLabel.setText(str.substring(0, -1 + str.length()));
		}
	}

	@Override
	public void onClear() {
		activity.idNumberLabel.setText("");
	}
}
