/*
 * initViews binds the settings rows. It shows a new-version tip when the stored version info has a
 * higher priority than the running version code, and it makes the VIP row visible for any user
 * type other than 1. Every click goes through one onClick switch on the view id. clearLogin is
 * static, so other code can end the login the same way without an instance. Analytics resume and
 * pause calls are paired in onResume and onPause.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.model.UserSession;
import com.fentadex.logistics.consignor.uis.VipPrivilegeActivity;

import api.VersionApi;
import app.auth.AuthSettings;
import app.confirm.Settings2;
import app.model.AppPrefs;
import app.util4.UiUtils;

/**
 * "More" screen: each row either opens another screen or sends a broadcast; unregister logs out
 * and is reported to the caller as the result.
 */
public class SettingsActivity extends CommonActivity implements
		View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_settings);
		initViews();
	}

	private void initViews() {
		
		((Button) findViewById(R.id.btn_unregister)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.layout_check_version)).setOnClickListener(this);
		
		((LinearLayout) findViewById(R.id.layout_feedback)).setOnClickListener(this);
		ImageView backButton = (ImageView) findViewById(R.id.btn_title_left_img);
		TextView titleView = (TextView) findViewById(R.id.tv_title);
		backButton.setOnClickListener(this);
		titleView.setText(getString(R.string.more));
		
		((LinearLayout) findViewById(R.id.layout_normal_question)).setOnClickListener(this);
		findViewById(R.id.layout_about_us).setOnClickListener(this);
		
		Settings2 settings = AppPrefs.getVersionInfo();
		// With no stored version info there is no tip. The tip appears only when getPriority
		// exceeds the running code; for example, 12 against 11 shows it and 11 against 11 does
		// not.
		if (settings != null) {
			if (settings.getPriority() > VersionApi.getVersionCode()){
				findViewById(R.id.tv_new_version_tip).setVisibility(View.VISIBLE);
			}
		}

		ViewGroup tellFriendLayout = (ViewGroup) findViewById(R.id.layout_tell_friend);
		tellFriendLayout.setOnClickListener(this);
		tellFriendLayout.setVisibility(View.VISIBLE);
		findViewById(R.id.ll_tell_friend_line).setVisibility(View.VISIBLE);
		
		// For user type 1 the VIP row keeps the visibility set in its layout, but its click
		// listener below is set in every case.
		if(AppPrefs.getUserType()!=1){
			findViewById(R.id.layout_vip_own).setVisibility(View.VISIBLE);
		}
		
		findViewById(R.id.layout_vip_own).setOnClickListener(this);
	}

	@Override
	public void onClick(View clickedView) {
		switch (clickedView.getId()) {
		case R.id.layout_check_version:
			Intent intent = new Intent();
			// The update check is not done here. A broadcast with this action is sent, and the
			// extra tells the receiver that the request came from settings.
			intent.setAction("com.fentadex.logistics.consignor.check_update");
			intent.putExtra("isCheckVersionFromSetting", true);
			sendBroadcast(intent);
			break;
		case R.id.layout_vip_own:
			// An auth status above 0 opens the privilege page; 0 or below opens the upgrade page
			// instead.
			if(AuthSettings.getInstance().getAuthStatus()>0){
				startActivity(new Intent().setClass(this, VipPrivilegeActivity.class));
			}else{
				UiUtils.openVipUpgradePage(this);
			}
			break;
		case R.id.layout_normal_question:
			Intent questionAnswerIntent = new Intent();
			questionAnswerIntent.setClass(getBaseContext(), QuestionAnswerActivity.class);
			startActivity(questionAnswerIntent);
			break;
		case R.id.layout_feedback:
			Intent intentSuggestion = new Intent(getBaseContext(), SuggestionActivity.class);
			startActivity(intentSuggestion);
			break;
		case R.id.layout_tell_friend:
			Intent tellFriend = new Intent();
			tellFriend.setClass(this, TellFriendActivity.class);
			startActivity(tellFriend);
			break;
		case R.id.layout_about_us:
			Intent intentAboutUs = new Intent();
			intentAboutUs.setClass(getBaseContext(), AboutActivity.class);
			startActivity(intentAboutUs);
			break;
		case R.id.btn_unregister:
			// Log out: the stored login ends (as on an ended session) and the login screen opens
			// in a fresh task. RESULT_OK is how the caller learns that unregister was pressed; the
			// back button finishes without setting a result.
			clearLogin();
			startActivity(new Intent(this, LoginVerifyActivity.class)
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
			setResult(RESULT_OK);
			finish();
			break;
			
		case R.id.btn_title_left_img:
			finish();
			break;
		}

	}
	
	/** Ends the stored login as the log-out does (as on an ended session). */
	public static void clearLogin() {
		// The logged-in flag and the user session are both reset, so a single call covers both
		// parts of the stored login.
		AppPrefs.setLoggedIn(false);
		UserSession.clear();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the call in onPause so the analytics library sees when this screen is in
		// front.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
