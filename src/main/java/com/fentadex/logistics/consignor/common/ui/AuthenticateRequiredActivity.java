/*
 * Collects a user's name and personal ID number for identity authentication and submits them.
 * onCreate sets the title, back and help buttons, and a custom ID-number keypad attached to the
 * layout_tag view, and registers the screen with the application's activity stack, which onDestroy
 * undoes. The authenticate button validates both inputs, upper-cases the ID and runs
 * AuthenticateSubmitTask.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentadex.logistics.consignor.LogisticsConsignorApplication;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.widget.InputIdNumberKeyboard;

import java.util.Locale;

import app.util4.ValidationUtil;
import app.util4.UiUtils;
import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class AuthenticateRequiredActivity extends FinalActivity implements
		View.OnClickListener {

	@ViewInject(id = R.id.btn_authenticate)
	private Button authenticateButton;

	@ViewInject(id = R.id.btn_title_left_img)
	private ImageView backButton;

	@ViewInject(id = R.id.et_name)
	EditText nameEdit;

	@ViewInject(id = R.id.et_personal_id)
	EditText personalIdEdit;
	/**
	 * Not injected; built in onCreate and dismissed before each submission attempt.
	 */
	InputIdNumberKeyboard idNumberKeyboard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authenticate_required);
		TextView titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText(getString(R.string.authencate_title));
		backButton.setOnClickListener(new AuthenticateRequiredCloseListener(this));
		authenticateButton.setOnClickListener(this);
		idNumberKeyboard = new InputIdNumberKeyboard(getBaseContext(), findViewById(R.id.layout_tag), new AuthenticateKeypadListener(this));
		personalIdEdit.setOnClickListener(new PersonalIdClickListener(this));
		nameEdit.setOnTouchListener(new AuthenticateTouchListener(this));
		UiUtils.setupHelpButton(this, findViewById(R.id.btn_title_right_text));
		LogisticsConsignorApplication.getInstance().pushActivity(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_authenticate: {
			// The keypad is hidden and the name field loses focus before any alert is shown or the
			// task starts.
			idNumberKeyboard.dismiss();
			nameEdit.clearFocus();
			String name = nameEdit.getText().toString();
			/**
			 * check user's input: name is not null & personal ID is not
			 * null & personal ID's format is correct
			 */
			if (TextUtils.isEmpty(name)) {
				// An empty name stops here, so the ID is not checked until a name is present.
				UiUtils.showAlertMessage(R.string.alert_user_name_null, this);
				return;
			} else if (TextUtils.isEmpty(personalIdEdit.getText().toString())
					|| !ValidationUtil.isValidIdCard(personalIdEdit.getText().toString())) {
				// Covers both an empty ID and one that fails ValidationUtil.isValidIdCard, with
				// the same alert.
				UiUtils.showAlertMessage(R.string.alert_pid_invalidate, this);
				return;
			} else {
				// The field itself is rewritten, so a lower-case letter in the ID, such as a
				// trailing x, reads back upper-cased afterwards.
				personalIdEdit.setText(personalIdEdit.getText().toString().toUpperCase(Locale.CHINESE));
			}
			/**
			 * submit authentication information to server
			 */
			new AuthenticateSubmitTask(this, this).execute();
			// Returns right after starting the task; the rest of the handling happens inside
			// AuthenticateSubmitTask.
			return;
		}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with pushActivity in onCreate, keeping the application's activity list free of
		// destroyed screens.
		LogisticsConsignorApplication.getInstance().removeActivity(this);
	}

}
