/*
 * Shows a text message in a dialog-style activity from anywhere. showAlert puts the text in an
 * intent extra and starts the activity in a new task, so no calling activity is needed. onCreate
 * finishes at once when the text is null or empty; otherwise it shows the text, and the OK button
 * closes it.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui.widget;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;

public class SimpleAlertDlgActivity extends BaseDialogActivity {

    private static final String EXTRA_ALERT = "alert";

    public static void showAlert(String alert) {
        Intent intent = new Intent(ContextUtil.get(), SimpleAlertDlgActivity.class);
        intent.putExtra(EXTRA_ALERT,alert);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ContextUtil.get().startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = getIntent().getStringExtra(EXTRA_ALERT);
        if(TextUtils.isEmpty(text)) {
            finish();
            return;
        }
        this.setContentView(R.layout.activity_dialog_simple_alert);
        TextView textView = (TextView)findViewById(R.id.text);
        textView.setText(text);

        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
