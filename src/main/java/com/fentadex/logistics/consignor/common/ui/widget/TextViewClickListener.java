/*
 * Opens the owner's choice dialog, but only for clicks from the exact TextView the selector is
 * bound to.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

import android.view.View;

class TextViewClickListener implements View.OnClickListener{
	final ChoiceSelector owner;

	TextViewClickListener(ChoiceSelector owner){
		this.owner=owner;
	}

	@Override
	public void onClick(View v) {
		if (v==owner.textView){
			owner.dialog.show();
		}
	}
}
