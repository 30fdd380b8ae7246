/*
 * Base activity that pushes itself onto the application's activity stack when created and removes
 * itself when destroyed, so the application keeps track of open screens.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.fentadex.logistics.consignor.LogisticsConsignorApplication;

public class CommonActivity extends FragmentActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogisticsConsignorApplication.getInstance().pushActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogisticsConsignorApplication.getInstance().removeActivity(this);
	}

}
