/*
 * Shows the common-questions layout with its title; the title bar's back button is the only click
 * handled, and it closes the screen.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;

/**
 * 常用问题
 */
public class QuestionAnswerActivity extends CommonFragmentActivity implements View.OnClickListener{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_questions_answers);
		findViewById(R.id.btn_title_left_img).setOnClickListener(this);
		((TextView)findViewById(R.id.tv_title)).setText(getString(R.string.normal_question));
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left_img:
			finish();
			break;
			
		default:
			break;
		}
	}
}
