/*
 * Lets the user invite others by SMS, by a WeChat timeline share, or by picking contacts. Numbers
 * from the picker come back through onActivityResult with request code 0 and have dashes and
 * spaces removed. They are then broadcast to InviteFriendReceiver and passed, with the names, to
 * SendInviteThread. The WeChat API object is created and registered in onCreate and reused by
 * shareToWeChat.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.receiver.InviteFriendReceiver;

import app.model.AppPrefs;
import app.util4.BitmapUtils;

public class TellFriendActivity extends CommonActivity implements View.OnClickListener {
	
	private IWXAPI wxApi;
	/**
	 * Sent as the list_type extra when ContactsActivity is opened.
	 */
	private final int defaultListType = 0;
	private static final String shareUrl = "http://app.example";
	
	public static final String wxAppId = "WX_APP_ID_PLACEHOLDER";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tell_friend);
		TextView titleTextView = (TextView) findViewById(R.id.tv_title);
		titleTextView.setText(R.string.tell_friend);

		View backButton = findViewById(R.id.btn_title_left_img);
		LinearLayout smsButton = (LinearLayout) findViewById(R.id.ll_sms);
		LinearLayout shareWeChatButton = (LinearLayout) findViewById(R.id.ll_weichat);
		LinearLayout shareWeChatGroupButton = (LinearLayout) findViewById(R.id.ll_weichat_group);
		LinearLayout shareContactsButton = (LinearLayout) findViewById(R.id.ll_contacts);
		
		backButton.setOnClickListener(this);
		smsButton.setOnClickListener(this);
		shareWeChatButton.setOnClickListener(this);
		shareWeChatGroupButton.setOnClickListener(this);
		shareContactsButton.setOnClickListener(this);
		registerWxApp();
	}
	
	private void registerWxApp() {
		// Created once for each activity and kept in wxApi for shareToWeChat.
		wxApi = WXAPIFactory.createWXAPI(this, wxAppId, true);
		if (!wxApi.registerApp(wxAppId)) {

		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left_img:
			finish();
			break;
		case R.id.ll_sms:
			sendSms();
			break;
		case R.id.ll_weichat_group:
			shareToWeChat();
			break;
		case R.id.ll_contacts:
			MobclickAgent.onEvent(this, "tell_friend_from_contacts");
			Intent intent = new Intent(getBaseContext(), ContactsActivity.class);
			// Request code 0 is the value onActivityResult checks for.
			intent.putExtra("list_type", defaultListType);
			startActivityForResult(intent, 0);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a confirmed pick is handled; if the picker is cancelled, nothing else happens.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			handleContactsResult(data);
		}
	}

	private void handleContactsResult(Intent data) {
		String[] contacts = data.getStringArrayExtra("numbers");
		String[] names = data.getStringArrayExtra("names");
		ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.show();

		// strip separators from the phone numbers
		for (int i = 0; i < contacts.length; i++) {
			String number = contacts[i];
			// Empty or null entries are left as they are; for example, "12-34 56" becomes
			// "123456".
			if (!TextUtils.isEmpty(number)) {
				contacts[i] = number.replace("-", "").replace(" ", "");
			}
		}
		Intent intent = new Intent(
				"com.fentadex.logistics.consignor.invite.put");
		intent.putExtra("contacts", contacts);
		// setClass makes the broadcast explicit, so it is delivered to InviteFriendReceiver only.
		intent.setClass(getBaseContext(), InviteFriendReceiver.class);
		sendBroadcast(intent);

		progressDialog.dismiss();
		// The array was changed in place, so the invite thread gets the cleaned numbers together
		// with the names.
		inviteContacts(names, contacts);
	}

	private void inviteContacts(String[] names, String[] contacts) {
		new SendInviteThread(this, names, contacts).start();
	}
	
	private void sendSms() {
		// An smsto: URI with no number opens a messaging app with only the body filled in.
		Uri smsToUri = Uri.parse("smsto:");
		Intent shareSmsIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		String smsText;
		// Driver users get the driver invite text and all others get the seller text. A stored
		// message is used first, and the string resource only when the stored one is null or
		// empty.
		if (AppPrefs.isDriverUser()) {
			smsText = AppPrefs.getInviteMsgDriver();
			if (TextUtils.isEmpty(smsText)) {
				smsText = getString(R.string.share_sms_for_driver);
			}
		} else {
			smsText = AppPrefs.getInviteMsgSeller();
			if (TextUtils.isEmpty(smsText)) {
				smsText = getString(R.string.share_sms_for_seller);
			}
			
		}
		shareSmsIntent.putExtra("sms_body", smsText);
		startActivity(shareSmsIntent);
	}
	
	private void shareToWeChat() {
		WXWebpageObject webpageObject = new WXWebpageObject();
		webpageObject.webpageUrl = shareUrl;
		WXMediaMessage mediaMessage = new WXMediaMessage(webpageObject);
		mediaMessage.title = getString(R.string.wx_share_title);
		mediaMessage.description = getString(R.string.wx_share_description);
		// The app icon is decoded and encoded as PNG bytes for the share thumbnail.
		mediaMessage.thumbData = BitmapUtils.toPngBytes(BitmapFactory.decodeResource(getResources(), R.drawable.app_icon_64x64), true);
		SendMessageToWX.Req request = new SendMessageToWX.Req();
		// The current time in milliseconds makes each request's transaction id differ from earlier
		// ones.
		request.transaction = String.valueOf("webPage" + System.currentTimeMillis());
		request.message = mediaMessage;
		// share to the WeChat timeline
		request.scene = 1;
		if (!wxApi.sendReq(request)) {

		}
	}
}
