/*
 * Click listener that opens the activity's start-city picker with show(true, false).
 * startCityPicker must already be non-null when a click arrives.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.view.View;

class AddRoutineLinesStartClickListener implements View.OnClickListener {

	
	final AddTruckRoutineLinesActivity activity;
	
	AddRoutineLinesStartClickListener(AddTruckRoutineLinesActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onClick(View v) {

        activity.startCityPicker.show(true, false);

    }
}
