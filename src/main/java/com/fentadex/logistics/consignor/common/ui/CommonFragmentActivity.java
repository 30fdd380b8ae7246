/*
 * Fragment-capable base activity that registers itself with the application's activity stack in
 * onCreate and removes itself in onDestroy, the same pairing used by CommonActivity.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.fentadex.logistics.consignor.LogisticsConsignorApplication;

public class CommonFragmentActivity extends FragmentActivity{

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
