/*
 * Shows the user's deal records in a DealListFragment under a title bar with back and complain
 * buttons. For user type 2, the tab bar is hidden and the title replaced. When the screen was
 * opened from a notification and, by hasOtherTasks, it is the only running activity in the app's
 * task, back opens WelcomeActivity instead of leaving the app.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.fragment.DealListFragment;
import app.model.AppPrefs;

import java.util.List;

public class MyDealRecordsListActivity extends CommonFragmentActivity {
	private Fragment currentFragment;
	private boolean fromNotification = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deal_list);
		readIntentExtras();
		findViewById(R.id.btn_title_left_img).setOnClickListener(new DealRecordsBackListener(this));
		
		Button complainButton = (Button)findViewById(R.id.btn_title_right_text);
		complainButton.setText(R.string.complain);
		complainButton.setVisibility(View.VISIBLE);
		complainButton.setOnClickListener(new ComplainClickListener(this));
		
		((TextView)findViewById(R.id.tv_title)).setText("交易记录");
		switch (AppPrefs.getUserType()) {
		case 2:{
				findViewById(R.id.layout_tab).setVisibility(View.GONE);
				((TextView)findViewById(R.id.tv_title)).setText(R.string.my_deal_records);
			}
			break;
		default:
			break;
		}
		showFragment();
	}
	
	
	private void readIntentExtras() {
		// 通过这个参数判断是否点击了通知打开activity
		fromNotification = getIntent().getBooleanExtra("isFromNotification", false);
		
	}
	
	private void showFragment() {
		// The fragment is created once and reused, and replace swaps out whatever the container
		// held before.
		if(currentFragment == null){
			currentFragment = new DealListFragment();
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, currentFragment).commit();
		
	}
	
	@Override
	public void onBackPressed() {
		// Only a notification launch with no other running activity in this task takes the
		// redirect; every other case uses normal back.
		if(fromNotification && !hasOtherTasks(this)){
			
			Intent intent = new Intent();
			intent.setClass(getBaseContext(), WelcomeActivity.class);
			startActivity(intent);
			finish();
		}else{
			super.onBackPressed();
		}
	}
	

	/**
	 * Scans at most 100 running tasks and stops at the first whose base activity is in this
	 * package. It returns true when that task's numRunning is not 1, for example 3 gives true and
	 * 1 gives false. No matching task also gives false.
	 */
	private boolean hasOtherTasks(Context context) {
	    boolean b = false;

	    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(100);
	    for (ActivityManager.RunningTaskInfo task : tasks) {
	        if (task.baseActivity.getPackageName().equals(context.getPackageName())) {        
	            if (task.numRunning != 1) {
	                b = true;
	            } else {
	                b = false;
	            }
	            break;
	        }
	    }
	    return b;
	}
}
