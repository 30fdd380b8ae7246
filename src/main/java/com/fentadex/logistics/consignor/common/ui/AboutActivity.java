/*
 * Shows the about-us text, read from a raw resource, in a scrollable TextView and wires the title
 * bar's back button, "contact us" button and text taps to listener classes that are given this
 * activity. Page resume and pause are reported to the Umeng analytics agent.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentadex.logistics.consignor.R;

import app.util4.RawResourceUtil;

import java.util.LinkedList;

@SuppressLint("HandlerLeak")
public class AboutActivity extends CommonActivity {
	TextView aboutText;
	LinkedList items = new LinkedList();

	private final int pageState = 0;
	Handler handler = new AboutActivityHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		aboutText = (TextView) findViewById(R.id.tv_about);
		aboutText.setText(RawResourceUtil.readText(this, R.raw.about_us));
		// With a ScrollingMovementMethod the TextView scrolls its own long text without a
		// ScrollView around it.
		aboutText.setMovementMethod(ScrollingMovementMethod.getInstance());

		// A tap anywhere on the about text goes to a listener that holds this activity.
		aboutText.setOnClickListener(new AboutEasterEggListener(this));

		// 联系我们提示
		Button contactTips = (Button) findViewById(R.id.btn_title_right_text);
		contactTips.setText(R.string.contact_us);
		contactTips.setOnClickListener(new ContactUsClickListener(this));
		// The shared title-bar button is set visible here explicitly after its text and click
		// listener are in place.
		contactTips.setVisibility(View.VISIBLE);
		findViewById(R.id.btn_title_left_img).setOnClickListener(
				new AboutCloseClickListener(this));
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText(R.string.about_us);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng pairs this call with onPause to measure time on the page, so the two must stay
		// balanced.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
