/*
 * Dialog button listener that reports RESULT_OK to the screen that started AddFriendConfirm and
 * then closes it. The result is set before finish so that the caller receives it.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.app.Activity;
import android.content.DialogInterface;

class AddFriendConfirmClickListener implements DialogInterface.OnClickListener {

	final AddFriendConfirm confirm;
	
	AddFriendConfirmClickListener(AddFriendConfirm confirm) {
		this.confirm = confirm;
		
	}
	
	@Override
    public void onClick(DialogInterface dialog, int which) {

        confirm.setResult(Activity.RESULT_OK);

        confirm.finish();

    }
}
