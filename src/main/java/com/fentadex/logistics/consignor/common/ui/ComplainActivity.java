/*
 * Complaint screen that only sets its title and wires the back button to ComplainCloseListener;
 * registration with the application's activity stack comes from CommonActivity.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;

/**
 * 用户投诉activity
 */
public class ComplainActivity extends CommonActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complain);
		findViewById(R.id.btn_title_left_img).setOnClickListener(new ComplainCloseListener(this));
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(R.string.complain);
	}
}
