/*
 * Click listener that dials the phone number in activity.tel through UiUtils.dialPhone, with the
 * activity as context.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.view.View;

import app.util4.UiUtils;

class AssignGoodsCallClickListener implements View.OnClickListener {

	
	final AssigneGoodsActivity activity;
	
	AssignGoodsCallClickListener(AssigneGoodsActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onClick(View view) {

        UiUtils.dialPhone(activity, activity.tel);

    }
}
