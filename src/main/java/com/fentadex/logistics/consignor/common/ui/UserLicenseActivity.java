/*
 * Shows the user license from an HTML file in the app's assets in a WebView, under a title bar
 * whose left button gets a UserLicenseCloseListener. buildIntent gives callers an explicit intent
 * for opening this screen.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;

public class UserLicenseActivity extends CommonActivity { 

	private WebView licenseWebView;

	public static Intent buildIntent(Context context) {
		return new Intent(context, UserLicenseActivity.class);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_license);
		
		View closeButton = findViewById(R.id.btn_title_left_img);
		closeButton.setOnClickListener(new UserLicenseCloseListener(this));
		TextView titleTextView = (TextView) findViewById(R.id.tv_title);
		titleTextView.setText(R.string.user_license);
		
		licenseWebView = (WebView) findViewById(R.id.wv_license);
		licenseWebView.loadUrl("file:///android_asset/user_license.html");
	}
}
