/*
 * Shows a static result screen with a fixed title. The confirm button and the title-bar back
 * button both just close it.
 */
package com.fentadex.logistics.consignor.uis;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.CommonActivity;

public class SendSmsResultActivity extends CommonActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_sms_result);
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("精准定位");
        findViewById(R.id.btn_title_left_img).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both buttons finish without calling setResult, so the caller receives the default
            // RESULT_CANCELED.
            case R.id.btn_confirm:
            case R.id.btn_title_left_img:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Only the system back key reports RESULT_OK, which is set before the default handling
        // finishes the activity.
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
