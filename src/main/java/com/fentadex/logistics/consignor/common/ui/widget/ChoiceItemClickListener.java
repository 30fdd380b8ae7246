/*
 * Handles a row tap in a ChoiceSelector list: it stores the position, notifies the optional
 * listener, updates the bound text, then closes the dialog.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

import android.view.View;
import android.widget.AdapterView;

class ChoiceItemClickListener implements AdapterView.OnItemClickListener{
	final ChoiceSelector owner;

	ChoiceItemClickListener(ChoiceSelector owner){
		this.owner=owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent,View view,int position,long id) {
		owner.selectedIndex=position;
		if (owner.listener!=null)
		{
			owner.listener.onIndexSelected(position);
		}
		owner.refreshText();
		owner.dialog.dismiss();
	}
}
