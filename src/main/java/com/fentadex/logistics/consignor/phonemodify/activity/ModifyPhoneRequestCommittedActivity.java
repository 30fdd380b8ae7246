/*
 * Confirms that a phone change request was submitted, showing the submitted number partly masked
 * inside a message taken from the layout. newIntent stores the phone as an extra. setupViews reads
 * it back, masks it with maskPhone and formats it into the message view. Back finishes the screen.
 */
package com.fentadex.logistics.consignor.phonemodify.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fentadex.commonbusiness.base.CommonActivity;
import com.fentadex.logistics.consignor.R;

/**
 * 手机号重置申请已申请
 */
public class ModifyPhoneRequestCommittedActivity extends CommonActivity {
    public static final String EXTRA_PHONE = "phone";

    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.commited_message)
    TextView messageTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_modify_phone_request_committed);

        setupViews();
    }

    private void setupViews() {
        ButterKnife.bind(this);

        titleTv.setText(getString(R.string.modify_phone));
        String committedPhone = getIntent().getStringExtra(EXTRA_PHONE);
        // A missing extra becomes "", which maskPhone returns unchanged.
        committedPhone = maskPhone(committedPhone == null ? "" : committedPhone);
        // The text already set on messageTv in the layout serves as the format pattern, and its
        // placeholder receives the masked phone. trim removes whitespace around the pattern first.
        messageTv.setText(String.format(messageTv.getText().toString().trim(), committedPhone));
    }

    @NonNull
    private String maskPhone(String committedPhone) {
        char[] arr = committedPhone.toCharArray();
        // Only strings of 11 or more chars are masked, and indexes 3 to 6 become '*'. For example,
        // 13800001234 gives 138****1234. Shorter strings come back as they were.
        if (arr.length >= 11) {
            for (int i = 3; i < 7; i++) {
                arr[i] = '*';
            }
        }
        committedPhone = String.valueOf(arr);
        return committedPhone;
    }

    public static Intent newIntent(Activity activity, String phone) {
       Intent intent = new Intent(activity, ModifyPhoneRequestCommittedActivity.class);
        // A null phone is left out, so the receiver reads null and setupViews substitutes "".
        if (phone != null) {
            intent.putExtra(EXTRA_PHONE, phone);
        }

        return intent;
    }

    @OnClick(R.id.btn_title_left_img)
    public void onClick(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
