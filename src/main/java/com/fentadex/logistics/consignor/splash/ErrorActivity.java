/*
 * Shows a full-screen error message passed as an Intent extra and offers two ways out: contacting
 * service through ServiceCaller, or quitting. Quitting by button or by Back finishes the activity,
 * calls the application's exitApp, and then ends the whole process with exit code 0.
 */
package com.fentadex.logistics.consignor.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentadex.commonbusiness.servicecall.ServiceCaller;
import com.fentadex.logistics.consignor.LogisticsConsignorApplication;
import com.fentadex.logistics.consignor.R;

public class ErrorActivity extends Activity {
    private static final String EXTRA_MESSAGE = "arg_msg";

    public static void start(String message) {
        Intent intent = new Intent();
        // The application object serves as the Context, so callers need no Activity; Android
        // requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity context.
        intent.setClass(LogisticsConsignorApplication.getInstance(), ErrorActivity.class).putExtra(EXTRA_MESSAGE, message);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LogisticsConsignorApplication.getInstance().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);
        TextView message = (TextView) findViewById(R.id.message);
        message.setText(getIntent().getStringExtra(EXTRA_MESSAGE));
        findViewById(R.id.btn_call).setOnClickListener(callServiceListener);
        findViewById(R.id.btn_quit).setOnClickListener(quitListener);
    }

    private View.OnClickListener callServiceListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ServiceCaller.callService(ErrorActivity.this);
        }
    };

    private View.OnClickListener quitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
            LogisticsConsignorApplication.getInstance().exitApp();
            // Ends the process immediately, so nothing after this line runs.
            Runtime.getRuntime().exit(0);
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LogisticsConsignorApplication.getInstance().exitApp();
        Runtime.getRuntime().exit(0);
    }

}
