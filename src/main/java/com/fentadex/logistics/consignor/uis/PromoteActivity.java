/*
 * Lets the user submit a friend's mobile number and opens the list of past submissions. The add
 * button checks the number with ValidationUtil.isMobileNumber, hides the keyboard and starts
 * PromoteTask with the number. The title's right button opens PromoteListActivity, and
 * showSubmitSuccess shows the success message.
 */
package com.fentadex.logistics.consignor.uis;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import app.util4.UiUtils;
import app.util4.ValidationUtil;

/**
 * 推广界面
 */
public class PromoteActivity extends Activity implements View.OnClickListener {

    /**
     * The only input on this screen; submitPhone reads its raw text, untrimmed.
     */
    private EditText phoneEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promote);
        initViews();
    }

    private void initViews() {
        TextView titleTV = (TextView) findViewById(R.id.tv_title);
        titleTV.setText(R.string.title_promote);
        findViewById(R.id.btn_title_left_img).setOnClickListener(this);
        findViewById(R.id.btn_add).setOnClickListener(this);
        phoneEdit = (EditText) findViewById(R.id.et_tel);
        Button rightBtn = (Button) findViewById(R.id.btn_title_right_text);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(this);
        rightBtn.setText(R.string.promote_history);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_left_img:
                finish();
                break;
            case R.id.btn_add:
                submitPhone();
                break;
            case R.id.btn_title_right_text:
                startActivity(new Intent(this, PromoteListActivity.class));
                break;
        }
    }

    private void submitPhone() {
        String phone = phoneEdit.getText().toString();
        // An invalid number stops here with an alert and no task is started.
        if (!ValidationUtil.isMobileNumber(phone)) {
            UiUtils.showAlertMessage(R.string.alert_phone_invalidate, this);
        } else {
            // The keyboard is hidden only after the number passes validation.
            UiUtils.hideKeyboard(this, phoneEdit);
            checkPhone(phone);
        }

    }

    private void checkPhone(String phone) {
        // The task receives this activity twice, the checking string id and the phone number being
        // promoted.
        new PromoteTask(this, this, R.string.checking, 0, false, true, false, phone).execute();
    }

    /**
     * Package-private entry point that shows the success alert; nothing in this class calls it.
     */
    final void showSubmitSuccess() {
        UiUtils.showAlertMessage(R.string.promote_submit_success, this);
    }
}
