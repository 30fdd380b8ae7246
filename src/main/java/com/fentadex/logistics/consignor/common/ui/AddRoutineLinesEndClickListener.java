/*
 * Click listener that opens the activity's end-city picker with show(true, false). endCityPicker
 * must already be non-null when a click arrives.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.view.View;

class AddRoutineLinesEndClickListener implements View.OnClickListener {

	
	final AddTruckRoutineLinesActivity activity;
	
	AddRoutineLinesEndClickListener(AddTruckRoutineLinesActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onClick(View v) {

        activity.endCityPicker.show(true, false);

    }
}
