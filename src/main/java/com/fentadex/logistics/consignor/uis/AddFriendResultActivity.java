/*
 * Shows the result of adding a friend and tells the caller whether to keep adding. An intent extra
 * "smsLoate" equal to 1 means the owner has already granted location access. Any other value shows
 * the message that an authorization SMS was sent. Every exit finishes with RESULT_OK:
 * "continue_add" is true from the continue button and false from every back path.
 */
package com.fentadex.logistics.consignor.uis;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.CommonActivity;

public class AddFriendResultActivity extends CommonActivity implements android.view.View.OnClickListener{

	private TextView contentText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_friend_result);
		TextView titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText("添加好友");
		findViewById(R.id.btn_title_left_img).setOnClickListener(this);
		findViewById(R.id.btn_continue).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		contentText = (TextView) findViewById(R.id.tv_content);
		// A missing extra yields -1, which takes the else branch just like any value other than 1.
		int showFlag = getIntent().getIntExtra("smsLoate", -1);		
		if(showFlag == 1 ){
			contentText.setText("该车主已授权您获取车辆位置");
		}else{
			contentText.setText("运满满已发送授权获取车辆位置短信至该车主手机，请督促车主直接回复短信Y，以同意您获取车辆位置");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left_img:
			onBackPressed();
			break;
		case R.id.btn_continue:
			Intent intent = new Intent();
			intent.putExtra("continue_add", true);
			setResult(RESULT_OK, intent );
			finish();
			break;
		case R.id.btn_back:
			onBackPressed();
			break;
		}
		
	}
	
	/**
	 * The title arrow, btn_back and the system back key all end up here, so the caller gets
	 * RESULT_OK with continue_add false, not RESULT_CANCELED.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("continue_add", false);
		setResult(RESULT_OK, intent );
		super.onBackPressed();
	}
}
