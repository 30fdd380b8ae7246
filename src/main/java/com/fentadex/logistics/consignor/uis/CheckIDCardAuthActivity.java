/*
 * Checks an entered name and ID card number and shows whether they match, within a limited number
 * of queries. onCreate injects the views, wires a custom ID keyboard and the field listeners, then
 * starts CheckIDCardQueryTask for the current user's remaining count. Submitting a non-empty,
 * valid ID starts CheckIDCardAuthTask. The show* hooks switch the check panel to a match, mismatch
 * or no-queries panel, and each refreshes the remaining-count label.
 */
package com.fentadex.logistics.consignor.uis;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.ViewAuthStatusNewActivity;
import com.fentadex.logistics.consignor.common.ui.widget.InputIdNumberKeyboard;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import app.confirm.SessionState;
import app.model.AppPrefs;
import app.util4.UiUtils;
import app.util4.ValidationUtil;

public class CheckIDCardAuthActivity extends Activity implements
		android.view.View.OnClickListener {

	InputIdNumberKeyboard checkWidget;
	/**
	 * Hold the last submitted values; they are overwritten on every submit attempt, even when
	 * validation then fails.
	 */
	private String name;
	private String idNumber;
	@ViewInject(id = R.id.et_id_name)
	private EditText nameEdit;
	@ViewInject(id = R.id.et_id_number)
	private EditText idNumberEdit;
	@ViewInject(id = R.id.ll_check)
	private LinearLayout checkLayout;
	@ViewInject(id = R.id.ll_check_result)
	private LinearLayout resultLayout;
	@ViewInject(id = R.id.ll_no_times)
	private LinearLayout noTimesLayout;
	@ViewInject(id = R.id.tv_remain_time)
	TextView remainTimesView;
	/**
	 * The same views as idNumberEdit and nameEdit, injected a second time as TextView so click and
	 * touch listeners can be attached.
	 */
	@ViewInject(id = R.id.et_id_number)
	TextView idNumberLabel;
	@ViewInject(id = R.id.et_id_name)
	TextView nameLabel;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_idcard_auth);
		FinalActivity.initInjectedView(this);
		initViews();
		// The remaining count is requested once, as soon as the screen opens, keyed by the current
		// user id as a string.
		this.queryRemainTimes(String.valueOf(AppPrefs.getUserId()));
	}

	private void initViews() {
		TextView titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText(R.string.check_idcard);
		findViewById(R.id.btn_title_left_img).setOnClickListener(this);
		findViewById(R.id.check).setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_call_service).setOnClickListener(this);
		
		// The number keyboard is tied to the ll_check panel, and key input goes to a
		// CheckIDCardKeypadListener bound to this activity.
		checkWidget = new InputIdNumberKeyboard(this, findViewById(R.id.ll_check), new CheckIDCardKeypadListener(this));
		idNumberLabel.setOnClickListener(new CheckIDCardConfirmListener(this));
		nameLabel.setOnTouchListener(new CheckIDCardTouchListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left_img:
			finish();
			break;
		case R.id.btn_call_service:
			callService();
			break;
		case R.id.check:
			// The count label becomes visible on every submit, even when the fields are then
			// rejected.
			remainTimesView.setVisibility(View.VISIBLE);
			submitIdCheck();
			break;
		case R.id.btn_ok:
			finish();
			break;
		}
	}

	private void submitIdCheck() {
		// 隐藏键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
		name = nameEdit.getText().toString();
		idNumber = idNumberEdit.getText().toString();
		// Both fields are required (otherwise alert_idcard_null); a filled ID that fails
		// isValidIdCard gets alert_idcard_invalidate instead of a query.
		if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(idNumber)) {
			if (!ValidationUtil.isValidIdCard(idNumber)) {
				UiUtils.showAlertMessage(R.string.alert_idcard_invalidate, this);
			} else {
				startIdCheck(idNumber, name);
			}
		} else {
			UiUtils.showAlertMessage(R.string.alert_idcard_null, this);
		}
	}

	private void startIdCheck(String idNumber, String name) {
		new CheckIDCardAuthTask(this, this,
				R.string.checking, 0, false, true, false, name, idNumber).execute();
	}
	
	private void queryRemainTimes(String userId) {
		new CheckIDCardQueryTask(this, this,
				R.string.loading, 0, false, true, false, userId).execute();
	}

	private void callService() {
		Intent phoneIntent = new Intent(
				Intent.ACTION_VIEW, Uri.parse("tel:" + "4000000000"));
		startActivity(phoneIntent);
	}

	protected void onCheckResult(SessionState state) {
		// Pending leads to the status page with only the user id; any other state shows the
		// not-authenticated panel.
		if (!state.isPending()) {
			showNotAuthenticated();
		} else {
			Intent intent = new Intent(this.getBaseContext(),
					ViewAuthStatusNewActivity.class);
			intent.putExtra("userId", state.getUserId());
			startActivity(intent);
		}
	}

	/**
	 * Match and mismatch differ only in image and message; both hide the input panel, show the
	 * result panel and update the count.
	 */
	void showMismatchResult(int remainTimes) {
		checkLayout.setVisibility(View.GONE);
		resultLayout.setVisibility(View.VISIBLE);
		TextView contentView = (TextView) findViewById(R.id.tv_result_msg);
		ImageView imgView = (ImageView) findViewById(R.id.img_result_match);
		imgView.setImageResource(R.drawable.idcard_no_match);
		contentView.setText("身份证信息和公安部身份证系统信息不一致");
		showRemainTimes(remainTimes);
	}

	final void showMatchResult(int remainTimes) {
		checkLayout.setVisibility(View.GONE);
		resultLayout.setVisibility(View.VISIBLE);
		TextView contentView = (TextView) findViewById(R.id.tv_result_msg);
		ImageView imgView = (ImageView) findViewById(R.id.img_result_match);
		imgView.setImageResource(R.drawable.idcard_match);
		contentView.setText("身份证信息和公安部身份证系统信息一致");
		showRemainTimes(remainTimes);
	}

	/**
	 * Uses its own panel rather than the result panel, and forces the label to show 0.
	 */
	final void showNoTimesResult() {
		checkLayout.setVisibility(View.GONE);
		noTimesLayout.setVisibility(View.VISIBLE);
		showRemainTimes(0);
	}

	final void showRemainTimes(int remain) {
		// For example, remain = 3 sets the label to "剩余查询次数3次".
		String remainStr = "剩余查询次数" + remain + "次";
		remainTimesView.setText(remainStr);
	}

	private void showNotAuthenticated() {
		findViewById(R.id.ll_check).setVisibility(View.GONE);
		findViewById(R.id.ll_check_ok_not_authen).setVisibility(View.VISIBLE);
	}
	
}
