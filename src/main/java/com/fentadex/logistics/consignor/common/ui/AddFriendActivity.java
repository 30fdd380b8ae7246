/*
 * Collects one mobile number, typed or picked from contacts, validates it and passes it on. The
 * requestForAddFriend extra selects the mode: AddFriendConfirm adds a friend, and
 * AssigneGoodsActivity assigns the goods to a vehicle owner. Intent extras are read before the
 * views are set up, so the title and hint match the mode. Child results are passed back to the
 * caller, with hasAdded making sure an earlier successful add is still reported as RESULT_OK.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentadex.logistics.consignor.R;

import app.model.Goods2;
import app.util4.UiUtils;
import app.util4.ValidationUtil;

public class AddFriendActivity extends CommonActivity implements
View.OnClickListener {

	/**
	 * Each child screen gets its own request code, so onActivityResult can tell which one
	 * returned.
	 */
	private static final int REQUEST_CONTACT = 1001;
	private static final int REQUEST_CONFIRM = 1002;
	private static final int REQUEST_ASSIGN = 1003;
	
	private EditText telEditText;
	private View pickContactButton;
	private Goods2 goods;
	private boolean notifyAndPublish = false;
	private boolean isAddFriendRequest = true;
	/**
	 * -1 when the caller supplied no message id; it is forwarded as given.
	 */
	private long messageId = -1;
	/**
	 * Set once any add is confirmed, so a later cancel from the confirm screen still reports
	 * RESULT_OK to the caller.
	 */
	private boolean hasAdded = false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_friend);
		// Must run before initViews, which picks the title and hint from isAddFriendRequest.
		readIntentExtras();
		initViews();
	}
	
	@Override
	public void onBackPressed() {
		// Back always reports RESULT_OK, whether or not anything was added.
		setResult(RESULT_OK);
		super.onBackPressed();
	}

	private void initViews() {
		TextView title = (TextView)findViewById(R.id.tv_title);
		telEditText = (EditText)findViewById(R.id.et_tel);
		if (isAddFriendRequest) {
			title.setText(R.string.add_friend);
			telEditText.setHint("输入好友手机号码");
		} else {
			title.setText("指定给车主");
			telEditText.setHint("输入车主手机号码");
		}
		View back =  findViewById(R.id.btn_title_left_img);
		Button nextButton = (Button)findViewById(R.id.btn_next_step);
		back.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		pickContactButton = findViewById(R.id.btn_pick_from_contact);
		pickContactButton.setOnClickListener(this);
	}
	
	private void readIntentExtras() {
		isAddFriendRequest = getIntent().getBooleanExtra("requestForAddFriend", true);
		messageId = getIntent().getLongExtra("message_id", -1);
		notifyAndPublish = getIntent().getBooleanExtra("is_notify_and_publish", false);
		goods = (Goods2)getIntent().getSerializableExtra("goods");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_pick_from_contact:
			openContactPicker();
			break;
		case R.id.btn_next_step:
			// The empty check comes before the format check, so each case gets its own alert and
			// no screen is opened.
			String tel = telEditText.getText().toString().trim();
			if (TextUtils.isEmpty(tel)) {
				UiUtils.showAlertDialog(getString(R.string.alert_phone_empty), this);
				break;
			}
			if (!ValidationUtil.isMobileNumber(tel)) {
				UiUtils.showAlertDialog(getString(R.string.alert_phone_invalidate), this);
				break;
			}
			Intent intent = new Intent();
			intent.putExtra("tel", tel);
			intent.putExtra("contact_name", "");
			// The confirm class is set first; assign mode swaps it for AssigneGoodsActivity and
			// adds the goods, keeping the same extras.
			intent.setClass(this, AddFriendConfirm.class);
			intent.putExtra("requestForAddFriend", isAddFriendRequest);
			intent.putExtra("is_notify_and_publish", notifyAndPublish);
			intent.putExtra("message_id", messageId);
			if (isAddFriendRequest) {
				startActivityForResult(intent, REQUEST_CONFIRM);
			} else {
				intent.setClass(this, AssigneGoodsActivity.class);
				intent.putExtra("goods", goods);
				startActivityForResult(intent, REQUEST_ASSIGN);
			}
			break;
		case R.id.btn_title_left_img:
			onBackPressed();
			break;
		}
	}

	/**
	 * The contact list opens with select_all false and list_type 1; the picked numbers come back
	 * under request code 1001.
	 */
	public void openContactPicker() {
		Intent addToFriend = new Intent(this, ContactsActivity.class);
		addToFriend.putExtra("btn_title",
				getString(R.string.add_selected_to_friend));
		addToFriend.putExtra("select_all", false);
		addToFriend.putExtra("list_type", 1);
		startActivityForResult(addToFriend, REQUEST_CONTACT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CONFIRM) {
			if (resultCode == RESULT_OK) {
				hasAdded = true;
				// continue_add true clears the field for another number and keeps this screen
				// open; otherwise it reports success and closes.
				boolean continueAdd = data.getBooleanExtra("continue_add", false);
				if (continueAdd) {
					telEditText.setText("");
				} else {
					setResult(RESULT_OK);
					finish();
				}
			} else {
				// Example: one friend added, "continue" chosen, then the next confirm cancelled,
				// so hasAdded is true and the caller gets RESULT_OK rather than the cancel result.
				if (hasAdded) {
					setResult(RESULT_OK);
				} else {
					setResult(resultCode,data);
				}
				finish();
			}
		} else if (requestCode == REQUEST_CONTACT && resultCode == RESULT_OK) {
			String numbers[] = data.getStringArrayExtra("numbers");
			for (int i=0;i<numbers.length;i++) {
				// Strips the country prefix, dashes and spaces, so "+86 138-0000-0000" becomes
				// "13800000000".
				numbers[i] = numbers[i].replace("+86", "");
				numbers[i] = numbers[i].replace("-", "");
				numbers[i] = numbers[i].replace(" ", "");
			}
			// The field is filled only when exactly one non-empty number was picked; a multi-pick
			// leaves it unchanged.
			if (numbers != null && numbers.length > 0 && numbers.length == 1
					&& !TextUtils.isEmpty(numbers[0])) {
				telEditText.setText(numbers[0]);
			}
		} else if (requestCode == REQUEST_ASSIGN) {
			// The assign screen's result and data are passed up unchanged and this screen closes.
			setResult(resultCode, data);
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Balanced with MobclickAgent.onPause so Umeng records the session for this page.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
