/*
 * Shows a free-text suggestion form. The back, submit and contact-us buttons each get a listener
 * object built with this activity, and submitSuggestion starts SubmitSuggestionTask with this
 * activity. suggestionEdit is package-visible, so other classes in this package can reach the
 * entered text.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentadex.logistics.consignor.R;

public class SuggestionActivity extends CommonActivity {

	EditText suggestionEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggestion);
		suggestionEdit = (EditText) findViewById(R.id.et_suggestion);
		View backButton = findViewById(R.id.btn_title_left_img);
		// Each listener receives the activity itself, so it can call back into it, for example
		// into submitSuggestion.
		backButton.setOnClickListener(new CloseSuggestionListener(this));
		TextView titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(R.string.suggestion);
		View submitButton = findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(new SubmitSuggestionClickListener(this));
		// The shared title bar's right button is relabelled as contact us and made visible here.
		Button contactUs = (Button)findViewById(R.id.btn_title_right_text);
		contactUs.setText(R.string.contact_us);
		contactUs.setOnClickListener(new ContactUsClickListener(this));
		contactUs.setVisibility(View.VISIBLE);
	}

	protected void submitSuggestion() {
		new SubmitSuggestionTask(this, this).execute();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
