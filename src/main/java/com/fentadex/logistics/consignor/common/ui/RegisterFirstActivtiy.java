/*
 * Runs the first registration step: the user enters a phone number, gets a verification code by
 * SMS or voice, ticks the license box and submits. Network work starts as task objects that are
 * given this activity. openRegisterThird opens the next step for a result, and onActivityResult
 * passes that result straight back to this screen's caller. The send-code button and its two label
 * strings are static, so the static resetSendCodeButton and showCountdown can update the button
 * without an instance. A resend countdown runs on message 0 of timerHandler and on a Timer with
 * countdownTask; the lifecycle callbacks stop these on pause or stop and restart them on resume or
 * restart.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.widget.VerifyCodeDialog;
import com.fentadex.logistics.consignor.uis.RegisterThirdActivity;

import app.model.AppPrefs;
import app.util4.UiUtils;
import app.util4.ValidationUtil;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterFirstActivtiy extends CommonActivity implements View.OnClickListener, VerifyCodeDialog.VerifyCodeListener {

	private EditText phoneEdit;
	
	/**
	 * Resend countdown value, not assigned in this class. At 1 or less, a send-code tap requests a
	 * code; at 1 or more, onResume disables the button.
	 */
	int countdown = 0;
	
	private CheckBox agreeCheck;
	
	private TextView voiceEnterText;
	private EditText verifyCodeEdit;
	private ViewGroup voiceLayout;

	/**
	 * Static so the static button helpers can read it; each onCreate fills it from a string
	 * resource.
	 */
	private static String sendCodeText;

	private static String waitingText;
	
	/**
	 * Static and shared by every instance. onDestroy clears it only while it still points at this
	 * instance's button, and the static helpers do nothing while it is null.
	 */
	static Button sendCodeButton;
	
	/**
	 * Stays non-null after onStop cancels it, which is how onRestart knows a countdown was
	 * running.
	 */
	Timer countdownTimer;

	TimerTask countdownTask = new RegisterCountdownTask(this);

	private static final int requestCode = 0;

	@SuppressLint("HandlerLeak")
	Handler timerHandler = new RegisterCountdownHandler(this);
	
	private static final int statusIdle = 1;

	private static final int countdownSeconds = 120;
	
	boolean voiceLayoutEnabled;
	/**
	 * Read by requestVoiceCode, which divides it by 30; the starting 31 gives 1, so the first
	 * voice request goes through.
	 */
	int voiceCountdown = 31;
	int userType = 2;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the step opened by openRegisterThird uses this code. Whatever it returns, including
		// a cancel, becomes this screen's result and the screen closes.
		if (requestCode == RegisterFirstActivtiy.requestCode) {
			setResult(resultCode);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_first);
		TextView titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("注册货主");
		
		View backButton = findViewById(R.id.btn_title_left_img);
		
		phoneEdit = (EditText) findViewById(R.id.et_tel);
		agreeCheck = (CheckBox) findViewById(R.id.cb_agree_license);
		
		Button registerButton = (Button) findViewById(R.id.btn_register);

		backButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);

		UiUtils.setupHelpButton(this, findViewById(R.id.btn_title_right_text));
		
		sendCodeText = getString(R.string.send_verify_code);
		waitingText = getString(R.string.wait_for_next_send);
		backButton.setOnClickListener(this);
		sendCodeButton = (Button) findViewById(R.id.btn_send_verify_code);
		sendCodeButton.setOnClickListener(this);

		UiUtils.setupHelpButton(this, findViewById(R.id.btn_title_right_text));
		
		voiceEnterText = (TextView) findViewById(R.id.tv_voice_enter);
		voiceEnterText.setOnClickListener(this);

		verifyCodeEdit = (EditText) findViewById(R.id.et_verify_code);

		voiceLayout = (ViewGroup) findViewById(R.id.layout_voice_verify_code);
		
		verifyCodeEdit.addTextChangedListener(new VerifyCodeTextWatcher(this));
	}

	@Override
	public void onClick(View clickedView) {
		switch (clickedView.getId()) {
		case R.id.btn_register:
			// The phone is kept in a field because onVerified reuses it later.
			phone = phoneEdit.getText().toString().trim();
			// Checks run in this order: userType, empty phone, phone format, empty code, license
			// box. The first failure shows an alert and nothing is sent.
			if (userType == 0) {
				UiUtils.showAlertDialog(getString(R.string.alert_choice_user_type), this);
				return;
			}
			
			if (TextUtils.isEmpty(phone)) {
				UiUtils.showAlertDialog(getString(R.string.alert_phone_null), this);
				return;
			}
			
			if (!ValidationUtil.isMobileNumber(phone)) {
				UiUtils.showAlertDialog(getString(R.string.alert_phone_invalidate), this);
				return;
			}

			String verifyCode = verifyCodeEdit.getText().toString().trim();
			if (TextUtils.isEmpty(verifyCode)) {
				UiUtils.showAlertDialog(getString(R.string.alert_verify_code_null), this);
				return;
			}
			
			if (!agreeCheck.isChecked()) {
				
				UiUtils.showAlertDialog(getString(R.string.please_agree_license), this);
				return;
			}
			submitRegistration(phone, verifyCode);
			break;
		case R.id.btn_send_verify_code:
			phone = phoneEdit.getText().toString().trim();
			
			if (TextUtils.isEmpty(phone)) {
				UiUtils.showAlertDialog("请先输入手机号码，再点击获取验证码！", this);
				return;
			}
			
			if (!ValidationUtil.isValidPhoneNumber(phone)) {
				UiUtils.showAlertDialog("手机号码格式不正确！", this);
				return;
			}
			// While the countdown is above 1, a tap does nothing and shows no alert.
			if (countdown <= 1) {
				sendVerifyCode(phone);
			}
			break;
		case R.id.tv_voice_enter:
			phone = phoneEdit.getText().toString().trim();
			
			if (TextUtils.isEmpty(phone)) {
				UiUtils.showAlertDialog("请先输入手机号码，再点击获取验证码！", this);
				return;
			}
			
			if (!ValidationUtil.isValidPhoneNumber(phone)) {
				UiUtils.showAlertDialog("手机号码格式不正确！", this);
				return;
			}
			requestVoiceCode(phone);
			break;
		case R.id.btn_title_left_img:
			setResult(RESULT_CANCELED);
			finish();
			break;
		}
	}

	/**
	 * Has an effect only when voiceLayoutEnabled is true; the field starts false, so until then
	 * both branches leave the layout as it is.
	 */
	void showVoiceValidator(boolean show) {
		if (voiceLayoutEnabled) {
			if (show) {
				voiceLayout.setVisibility(View.VISIBLE);
			} else {
				voiceLayout.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Drops pending countdown messages and stops the timer, but keeps the timer reference for
		// onRestart.
		timerHandler.removeMessages(0);
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Back from onStop: a voice countdown that was running goes on, on a new Timer and task,
		// as a cancelled Timer takes no further tasks.
		if (countdownTimer != null) {
			countdownTimer = new Timer(true);
			countdownTask = new RegisterCountdownTask(this);
			countdownTimer.schedule(countdownTask, 1000, 1000);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Another instance may have stored its own button in the shared static since this one was
		// created; comparing with this instance's view leaves that button in place.
		if (sendCodeButton != null && findViewById(R.id.btn_send_verify_code) == sendCodeButton) {
			sendCodeButton = null;
		}
		super.onDestroy();
	}
	
	private void requestVoiceCode(String phone) {
		// Integer division: 31 gives 1 and a task starts, while any value from 0 to 29 gives 0 and
		// only an alert is shown.
		int minutes = voiceCountdown/30;
		if (minutes > 0) {
			new VoiceVerifyCodeTask(this, this, R.string.loading,
					R.string.fail_register, false, true, false, phone).execute();
		} else {
			UiUtils.showAlertDialog("正在努力获取语音验证码，请稍候", this);
		}
	}
	
	public void onLicenseClicked(View button) {
		Intent intent = new Intent(getBaseContext(), UserLicenseActivity.class);
		startActivity(intent);		
	}

	@Override
	protected void onResume() {
		// Runs before super.onResume so the button state is set as the screen returns. It also
		// restarts the countdown messages that onPause removed.
		updateCountdownState();
		super.onResume();
		MobclickAgent.onResume(this);
	}

	final void updateCountdownState() {
		if (countdown >= 1) {
			sendCodeButton.setEnabled(false);
			
			if (countdown > 0) {
				timerHandler.sendEmptyMessage(0);
			}
		} else {
			resetSendCodeButton();
		}
	}
	
	@Override
	protected void onPause() {
		timerHandler.removeMessages(0);
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void sendVerifyCode(String phone) {
		verifyCodeEdit.setText("");
		// The code field is cleared first so an old code is not submitted with the new one.
		// Numbers that pass isChinaMobileNumber start RegisterVerifyImageTask; all others get the
		// code request at once.
		if (ValidationUtil.isChinaMobileNumber(phone)) {
			sendSmsVerifyCode(phone);
		} else {
			sendRegisterCode(phone);
		}
	}

	private void sendSmsVerifyCode(String phone) {
		new RegisterVerifyImageTask(this, this, phone).execute();
	}

	final void sendRegisterCode(String phone) {
		new GetVerifyCodeTask(this, this, R.string.loading, R.string.fail_register, false, true, false, phone).execute();
	}
	
	String phone;

	public void loadConfig() {
		new LoadConfigTask(this, this, 0, 0, false, false, false).execute();
	}

	private void submitRegistration(String phone, String verifyCode) {
		new RegisterTask(this, this, R.string.loading, R.string.fail_register,
				false, true, false, phone, verifyCode).execute();
	}
	
	protected void openRegisterThird() {
		Intent intent = new Intent();
		intent.setClass(getBaseContext(), RegisterThirdActivity.class);
		// The request code ties this screen's result back to onActivityResult.
		intent.putExtra("fromRegister", true);
		startActivityForResult(intent, requestCode);
	}
	
	final void clearSession() {
		AppPrefs.resetUserSession();
	}

	final int getVersionCode() {
		// Falls back to 1 if the package lookup throws.
		int versionCode = 1;
		try {
			versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	public static void resetSendCodeButton() {
		if (sendCodeButton == null) {
			return;
		}
		sendCodeButton.setEnabled(true);
		sendCodeButton.setText(sendCodeText);
	}

	public static void showCountdown(String time) {
		if (sendCodeButton == null) {
			return;
		}
		// The remaining time comes first, followed by the waiting text; for example, "60" is
		// followed by waitingText.
		sendCodeButton.setText(time + waitingText);
	}
	
	void showConfirmDialog(String verifyCodeImage, String verifyCode,String phone) {
		VerifyCodeDialog verifyCodeDialog = new VerifyCodeDialog(this);
		// This activity implements VerifyCodeListener and is passed in, so the dialog's outcome
		// arrives in onVerified.
		verifyCodeDialog.initialize(this, this,verifyCodeImage, verifyCode,phone);
		verifyCodeDialog.show();
	}
	
	// Called once the captcha dialog is done; on success the code is requested.
	@Override
	public void onVerified(boolean verified) {
		if(verified){
			sendRegisterCode(phone);
		}
	}

}
