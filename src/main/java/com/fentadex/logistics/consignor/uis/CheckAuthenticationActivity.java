/*
 * Checks whether a phone number belongs to an authenticated user and can invite that number by
 * SMS. A valid mobile number starts CheckAuthenticationTask, and onCheckResult handles the
 * returned SessionState. A pending state opens ViewAuthStatusNewActivity for that user; any other
 * state swaps the check panel for a not-authenticated panel. showInviteRegister swaps in the
 * invite panel instead.
 */
package com.fentadex.logistics.consignor.uis;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.CommonActivity;
import com.fentadex.logistics.consignor.common.ui.ViewAuthStatusNewActivity;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import app.confirm.SessionState;
import app.model.AppPrefs;
import app.util4.UiUtils;
import app.util4.ValidationUtil;

public class CheckAuthenticationActivity extends CommonActivity implements android.view.View.OnClickListener {

	@ViewInject(id = R.id.et_tel)
	private EditText phoneEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_authentication);
		// Must follow setContentView, because the injection looks up the ids in the inflated
		// layout; before this call phoneEdit is null.
		FinalActivity.initInjectedView(this);
		initViews();
	}

	private void initViews() {
		TextView titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText(R.string.check_title);
		findViewById(R.id.btn_title_left_img).setOnClickListener(this);
		findViewById(R.id.check).setOnClickListener(this);
		findViewById(R.id.btn_invite_contact).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left_img:
			finish();
			break;
		case R.id.check:
			checkPhone();
			break;
		case R.id.btn_invite_contact:
			inviteContact();
			break;
		}
	}

	private void inviteContact() {
		String msg = "";
		// The message comes from the stored invite text for the driver or seller role, falling
		// back to the bundled string resource when the stored text is empty.
		if(AppPrefs.isDriverUser()){
			msg = AppPrefs.getInviteMsgDriver();
			if(TextUtils.isEmpty(msg)){
				msg = this.getString(R.string.share_sms_for_driver);
			}
		}else{
			msg = AppPrefs.getInviteMsgSeller();
			if(TextUtils.isEmpty(msg)){
				msg = this.getString(R.string.share_sms_for_seller);
			}
		}
        // When the debug_flag resource is "1", the whole invite is skipped and no SMS or alert
        // appears.
        if(!getString(R.string.debug_flag).equals("1")){
			SmsManager smsManager = SmsManager.getDefault();
			try {
				// With no default SmsManager nothing is sent, yet the success alert below still
				// shows.
				if (smsManager != null) {
					smsManager.sendTextMessage(phoneEdit.getText().toString(), null,
							msg, null, null);
				}
				UiUtils.showAlertMessage(R.string.notify_friend_success, this);
			} catch (Exception e) {
				Uri smsToUri = Uri.parse("smsto:"+ phoneEdit.getText().toString());                
		        Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);                                        
		        sendIntent.putExtra("sms_body", msg);           
		        startActivity(sendIntent);  
			}		
        }		
	}

	private void checkPhone() {
		// 隐藏键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
		String phone = phoneEdit.getText().toString();
		// An empty input gets the empty-number alert, a non-empty but invalid number gets the
		// invalid alert, and only a valid mobile number starts the check.
		if (!TextUtils.isEmpty(phone)) {
			if (!ValidationUtil.isMobileNumber(phone)) {
				UiUtils.showAlertMessage(R.string.alert_phone_invalidate, this);
			} else {
				startPhoneCheck(phone);
			}
		} else {
			UiUtils.showAlertMessage(R.string.alert_telephone_null, this);
		}
	}

	private void startPhoneCheck(String phone) {
		new CheckAuthenticationTask(this, this, R.string.checking, 0, false, true,
                false, phone).execute();
	}

	protected void onCheckResult(SessionState state) {
		// A non-pending state only swaps panels; a pending one opens the status page with the user
		// id and isActive passed as "isRegister".
		if (!state.isPending()) {
			showCheckedNotAuthenticated();
		}else{
			
			Intent intent = new Intent(this.getBaseContext(), ViewAuthStatusNewActivity.class);
			intent.putExtra("userId", state.getUserId());
			intent.putExtra("isRegister", state.isActive());
			startActivity(intent);
		}
	}
	
	final void showInviteRegister(){
		findViewById(R.id.ll_invite_register).setVisibility(View.VISIBLE);
		findViewById(R.id.ll_check).setVisibility(View.GONE);
	}

	private void showCheckedNotAuthenticated() {
		findViewById(R.id.ll_check).setVisibility(View.GONE);
		findViewById(R.id.ll_check_ok_not_authen).setVisibility(View.VISIBLE);
	}

}
