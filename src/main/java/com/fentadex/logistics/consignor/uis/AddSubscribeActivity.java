/*
 * Shows the add-subscription-route screen: it sets the title and hands the title back button to an
 * AddSubscribeCloseListener bound to this activity, while the layout supplies everything else.
 */
package com.fentadex.logistics.consignor.uis;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.CommonFragmentActivity;

public class AddSubscribeActivity extends CommonFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_subscribe);
		TextView titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText("增加订阅路线");
		View backBtn = findViewById(R.id.btn_title_left_img);
		backBtn.setOnClickListener(new AddSubscribeCloseListener(this));
	}
}
