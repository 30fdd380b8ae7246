/*
 * Login screen that signs in with a phone number and a verification code. A user already stored in
 * AppPrefs (user id above 0) sees only the saved account and avatar and enters just the code;
 * otherwise the phone field is shown and checked before a code request or a login. Numbers that
 * pass isChinaMobileNumber get an SMS task; others get a dialog-based task, and the
 * VerifyCodeDialog result comes back through onVerified. The send button's countdown runs on
 * countdown, countdownHandler and a TimerTask. enterMainTabs starts a data sync, opens the main
 * tabs and returns RESULT_OK.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.widget.AlertDialog2;
import com.fentadex.logistics.consignor.common.ui.widget.UserAvatarImageView;
import com.fentadex.logistics.consignor.common.ui.widget.VerifyCodeDialog;
import com.fentadex.logistics.consignor.uis.ConsignorMainTabsActivity;
import app.model.AppPrefs;
import app.util3.InstalledAppUtils;
import app.util4.AppDirs;
import app.util4.UiUtils;
import app.util4.ValidationUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 登录界面
 */
public class LoginVerifyActivity extends CommonActivity implements View.OnClickListener, VerifyCodeDialog.VerifyCodeListener {
	/** Message type for opening login after the session became invalid. */
	public static final int LOGIN_MSG_INVALID_SESSION = 1;
	private EditText accountEdit;
	private EditText verifyCodeEdit;
	private ViewGroup accountLayout;
	private ImageView accountLine;
	private TextView accountText;
	private UserAvatarImageView avatarView;//显示头像的view
	/**
	 * Static so that showCountdownText and resetSendCodeButton, which have no instance, can reach
	 * the live button. It is set in bindViews and cleared in onDestroy only while it still belongs
	 * to that activity.
	 */
	static Button sendCodeButton; 
	
	private static String sendCodeText = "获取验证码";
	private static String resendSuffix = "秒后可重发";
	private static final int COUNTDOWN_SECONDS = 120;
	private static final int STATE_IDLE = 0;
	private static final int STATE_COUNTING = 1;
	
	private ViewGroup voiceCodeLayout;
	private TextView voiceEnterView;
	private EditText verifyCodeInput;
	private TextView registerView;
	
	
	boolean voiceEnabled;
	/**
	 * Above 0 means a stored user; it is loaded in loadUserInfo and decides whether the phone
	 * field is shown and read.
	 */
	private long userId;
	String account; // 用户的手机号码
	/**
	 * Holds the value read from AppPrefs until onLoginClick replaces it with the typed code.
	 */
	String verifyCode; 
	private String avatarPath;

	Timer countdownTimer;
	/**
	 * Seconds left before another code may be requested; at 0 or below the send button is enabled
	 * again.
	 */
	int countdown = 0;
	@SuppressLint("HandlerLeak")
	Handler countdownHandler = new CountdownHandler(this);
	private static final int VOICE_CODE_COUNTDOWN = 30;
	/**
	 * Starts at 31, so requestVoiceCode computes 31 / 30 = 1 and sends the first voice request. At
	 * 29 the integer division gives 0, and the user is asked to wait instead.
	 */
	int voiceRetryCountdown = VOICE_CODE_COUNTDOWN + 1;
	/**
	 * Built with the field initializers. onRestart replaces it because a TimerTask whose Timer was
	 * cancelled cannot be scheduled again.
	 */
	TimerTask countdownTask = new CountdownTimerTask(this);
	
	public static void showCountdownText(String secondCountText){
		// May only be called while a login screen has set sendCodeButton.
		sendCodeButton.setText(secondCountText + resendSuffix);
	}
	
	public static void resetSendCodeButton(){
		sendCodeButton.setEnabled(true);
		sendCodeButton.setText(sendCodeText);
	}

	/**
	 * While countdown is 1 or more, the button stays disabled and message 0 goes to the handler to
	 * refresh its text, unless one is already pending: the handler's loop goes on, and a second
	 * loop would count twice as fast. At 0 or below, the button is restored.
	 */
	final void updateCountdown(){
		if(countdown >= 1){
			sendCodeButton.setEnabled(false);
			if(countdown > 0 && !countdownHandler.hasMessages(0)){
				countdownHandler.sendEmptyMessage(0);
			}
		}else {
			resetSendCodeButton();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_verify);
		// loadUserInfo has to precede fillAccountInfo, which reads userId, account and avatarPath;
		// bindViews comes between them so the views exist.
		loadUserInfo();
		bindViews();
		fillAccountInfo();
	}
	private void fillAccountInfo() {
		// A stored user's avatar path is joined through AppDirs before loading. With no stored
		// user, the code field is cleared and the avatar reset.
		if(userId > 0){
			accountText.setText(account);
			accountText.setVisibility(View.VISIBLE);
			accountLayout.setVisibility(View.GONE);
			accountLine.setVisibility(View.GONE);
			String avatar = AppDirs.joinPath(avatarPath);
			avatarView.setUrl(avatar);
			
		}else {
			accountText.setVisibility(View.GONE);
			accountLayout.setVisibility(View.VISIBLE);
			accountLine.setVisibility(View.VISIBLE);
			verifyCodeEdit.setText("");

			avatarView.setUrl("");
			avatarView.setUrl(null);
		}
		
	}
	private void loadUserInfo() {
		userId = AppPrefs.getUserId();
		account = AppPrefs.getAccount();
		verifyCode = AppPrefs.getPassword();
		

		avatarPath = AppPrefs.getUserAvatar();
	}
	private void bindViews() {
		accountEdit = (EditText) findViewById(R.id.et_account);
		verifyCodeEdit = (EditText) findViewById(R.id.et_verify_code);
		
		accountLayout = (ViewGroup) findViewById(R.id.ll_account);
		accountLine = (ImageView) findViewById(R.id.img_line);
		accountText = (TextView) findViewById(R.id.tv_account);
		
		avatarView = (UserAvatarImageView) findViewById(R.id.img_avatar);
		avatarView.setDefaultImage(R.drawable.icon_app_consignor);
		
		sendCodeButton = (Button) findViewById(R.id.btn_send_verify_code);
		sendCodeButton.setOnClickListener(this);
		voiceCodeLayout = (ViewGroup) findViewById(R.id.layout_voice_verify_code);
		voiceEnterView = (TextView) findViewById(R.id.tv_voice_enter);
		voiceEnterView.setOnClickListener(this);
		verifyCodeInput = (EditText) findViewById(R.id.et_verify_code);
		verifyCodeInput.addTextChangedListener(new VerifyCodeTextWatcher(this));
		registerView = (TextView) findViewById(R.id.tv_register);
		registerView.setOnClickListener(this);
	}
	
	
	/* 登陆按钮单击事件处理，进行登陆验证。 */
	public void onLoginClick(View v){
		UiUtils.hideKeyboard(this, accountEdit);
		UiUtils.hideKeyboard(this,verifyCodeEdit);
		// A stored user's account is reused as it is; only a new user's typed number is checked
		// for being empty and for its format.
		if(userId<=0){
			account = accountEdit.getText().toString();
			if (TextUtils.isEmpty(account)) {
				String alert = getString(R.string.alert_account_null);
				UiUtils.showAlertDialog(alert, this);
				return;
			}
			
			if(!ValidationUtil.isMobileNumber(account)){
				String alert = getString(R.string.alert_account_invalidate);
				UiUtils.showAlertDialog(alert, this);
				return;
			}
		}
		
		// Read on every attempt, for both kinds of user; an empty code stops with an alert before
		// any task starts.
		verifyCode = verifyCodeEdit.getText().toString();
		if (TextUtils.isEmpty(verifyCode)) {
			String alert = getString(R.string.alert_verify_code_null);
			UiUtils.showAlertDialog(alert, this);
			return;
		}

		
		login();
	}
	private void login() {
		new LoginTask(this, this, 
				R.string.login_ongoing, 
				R.string.login_fail, 
				false, true, false).execute();
	}
	public void loadConfig() {
		new PlaceUpdateTask(this, this, 
				0,0, 
				false, false, false).execute();
	}
	
	final void showDriverAppDialog() {
		AlertDialog2.AlertDialogBuilder builder = new AlertDialog2.AlertDialogBuilder(this);
		builder.setTitle("错误");
		builder.setMessage("登陆失败，本客户端为货主端！\n请下载车主端并重新登陆");
		
		// The message and the positive button depend on whether the app checked by
		// isMainAppInstalled is present: open it if so, offer a download if not. The negative
		// button exits in both cases.
		if(InstalledAppUtils.isMainAppInstalled(getBaseContext())){
			builder.setMessage("登陆失败，本客户端为货主端！\n请打开车主端并重新登陆");
			builder.setPositiveButton("打开车主端", new OpenDriverAppListener(this));
		}else{
			builder.setPositiveButton("下载正确版本", new DownloadDriverAppListener(this));
		}
		builder.setNegativeButton("退出", new ExitAppListener(this));
		builder.show();
	}
	
	
	private void syncUserData() {
		new PersonalDataLoadTask(this, this).execute();
	}
	final void enterMainTabs() {
		// The sync task is started with this activity as its context before the activity finishes.
		syncUserData();
		Intent intent = new Intent(this,ConsignorMainTabsActivity.class);
		startActivity(intent);
		setResult(Activity.RESULT_OK);
		finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Restores the send button's state and text when the screen comes back, and restarts the
		// handler messages if a countdown is still above 0.
		updateCountdown();
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.btn_send_verify_code:
			// A stored user always uses the saved account; a new user's number is re-read and
			// trimmed on each tap.
			if(userId <= 0){
				account = accountEdit.getText().toString().trim();
			}
			if(TextUtils.isEmpty(account)){
				UiUtils.showAlertDialog("请输入手机号码，再点击获取验证码！", this);
			}else if(!ValidationUtil.isValidPhoneNumber(account)){
				UiUtils.showAlertDialog("手机号码格式不正确！", this);
			}else if(countdown <=1){
				requestVerifyCode(account);
			}
			break;
		case R.id.tv_voice_enter:
			// Sends account as it currently stands, without reading or validating the phone field.
			requestVoiceCode(account);
			break;
		case R.id.tv_register:
			openRegister();
			break;
		default:
			break;
		}
	}

	
	public void onContactServiceCenter(View view){
		UiUtils.dialHotline(this);
	}
	private void openRegister() {
		startActivity(new Intent(getBaseContext(), RegisterFirstActivtiy.class));
		// This login screen closes, so leaving registration does not come back here.
		finish();
	}
	
	void setVoiceVisible(boolean visible){
		// Has no effect while voiceEnabled is false; INVISIBLE keeps the layout's space, unlike
		// GONE.
		if(voiceEnabled){
			if(visible){
				voiceCodeLayout.setVisibility(View.VISIBLE);
			}else {
				voiceCodeLayout.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The reference is kept after cancel, so onRestart can tell that a countdown was running.
		if(countdownTimer != null){
			countdownTimer.cancel();
		}
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Back from onStop: a voice retry countdown that was running goes on, on a new Timer and task.
		if(countdownTimer != null){
			countdownTimer = new Timer(true);
			countdownTask = new CountdownTimerTask(this);
			countdownTimer.schedule(countdownTask, 1000L, 1000L);
		}
	}
	@Override
	protected void onDestroy() {
		// Pending countdown messages are dropped so the handler no longer updates the button after
		// the screen is gone.
		countdownHandler.removeCallbacksAndMessages(null);
		// Cleared only if it is still this screen's button, so a newer login screen that already
		// stored its own keeps it.
		if(sendCodeButton == findViewById(R.id.btn_send_verify_code)){
			sendCodeButton = null;
		}
		super.onDestroy();
	}
	private void requestVoiceCode(String phoneNum) {
		// Integer division by 30: any value from 30 to 59 gives 1, and below 30 gives 0.
		int seconds = voiceRetryCountdown / VOICE_CODE_COUNTDOWN;
		if(seconds > 0){
			new VoiceCodeTask(this, this,
					R.string.loading, R.string.fail_register, false, true, false,
					phoneNum).execute();
		}else {
			UiUtils.showAlertDialog("正在努力获取语音验证码，请稍候", this);
		}
	}

	private void requestVerifyCode(String phoneNum) {
		// verifyCodeInput is the same view as verifyCodeEdit, so any old code is emptied before a
		// new one is requested.
		verifyCodeInput.setText("");
		if(ValidationUtil.isChinaMobileNumber(phoneNum)){
			requestSmsCode(phoneNum);
		}else{
			requestCodeWithDialog(phoneNum);
		}
	}

	private void requestSmsCode(String phoneNum) {
		new VerifyCodeTask(this, this, phoneNum).execute();
	}
	
	final void requestCodeWithDialog(String phoneNum){
		new SendVerifyCodeTask(this, this,
				R.string.loading, R.string.fail_register, false, true, false,
				phoneNum).execute();
	}

	void showConfirmDialog(String verifyCodeImage, String verifyCode, String phone) {
		VerifyCodeDialog dialog = new VerifyCodeDialog(this);
		// This activity is passed as the listener, so the dialog's result arrives in onVerified.
		dialog.initialize(this, this, verifyCodeImage, verifyCode, phone);
		dialog.show();
	}

	@Override
	public void onVerified(boolean verified) {
		// A failed check does nothing; a passed one repeats the dialog-based request for the
		// current account.
		if(verified){
			requestCodeWithDialog(account);
		}
	}
}
