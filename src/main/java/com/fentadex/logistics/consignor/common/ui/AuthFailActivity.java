/*
 * Shows a dialog-style screen after an authentication failure, offering a fresh login or leaving
 * the app. onCreate reads the title and message extras before inflating and filling the views, so
 * populateViews sees them. A missing title falls back to a default, and a missing message hides
 * its text view. Confirming finishes this screen and starts LoginVerifyActivity; cancelling or
 * pressing back calls the application's exitApp.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.fentadex.logistics.consignor.LogisticsConsignorApplication;
import com.fentadex.logistics.consignor.R;

public class AuthFailActivity extends CommonActivity implements View.OnClickListener {
	/**
	 * Assigned at the end of onCreate and set back to null in onDestroy.
	 */
	public static AuthFailActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this call
		// must stay ahead of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The alpha byte is zero, so the window background is fully transparent and only the
		// dialog layout is drawn.
		getWindow().setBackgroundDrawable(new ColorDrawable(0x00FF00FF));// 设置对话框的背景颜色
		readIntentExtras();
		setContentView(R.layout.activity_auth_fail_dialog_activity);
		findViews();
		populateViews();
		instance = this;
	}

	private TextView titleText;
	/**
	 * The default is replaced by readIntentExtras, with null when the extra is absent;
	 * populateViews restores the default text in that case.
	 */
	private String title = "提示";

	private TextView messageText;
	private String message = "";

	private TextView confirmButton;

	private TextView cancelButton;

	private void populateViews() {
		if (!TextUtils.isEmpty(title)) {
			titleText.setText(title);
		} else {
			titleText.setText("提示");
		}

		if (!TextUtils.isEmpty(message)) {
			messageText.setVisibility(View.VISIBLE);
			messageText.setText(message);
		} else {
			messageText.setVisibility(View.GONE);
		}

		confirmButton.setText(getString(R.string.relogin));
		cancelButton.setText("取消");
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
    public void onBackPressed() {
		// Back does not just close the dialog; it exits the application like the cancel button.
		logout();
	}

	private void logout() {
		LogisticsConsignorApplication.getInstance().exitApp();
	}

	private void findViews() {
		titleText = (TextView) findViewById(R.id.tv_title);
		messageText = (TextView) findViewById(R.id.tv_msg);
		confirmButton = (TextView) findViewById(R.id.btn_ok);
		cancelButton = (TextView) findViewById(R.id.btn_cancel);
	}

	private void readIntentExtras() {
		title = getIntent().getStringExtra("title");
		message = getIntent().getStringExtra("msg");
	}

	private void navigateToLogin() {
		Intent loginIntent;
		// From HONEYCOMB on, CLEAR_TASK together with NEW_TASK empties the task and makes the
		// login screen its root; older versions lack CLEAR_TASK, so the application's tracked
		// activities are popped by hand first.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			loginIntent = new Intent(this, LoginVerifyActivity.class);
			loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(loginIntent);
		} else {
			LogisticsConsignorApplication.getInstance().popAllActivities();
			loginIntent = new Intent(this, LoginVerifyActivity.class);
			loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(loginIntent);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_ok) {

			// The dialog finishes itself before launching login, so it is not left behind the new
			// screen.
			finish();
			navigateToLogin();

		} else if (v.getId() == R.id.btn_cancel) {
			finish();
			logout();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}
}
