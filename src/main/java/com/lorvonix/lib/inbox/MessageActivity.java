/*
 * Shows one message's text and time, passed in as intent extras by newIntent, under a title bar
 * whose back button runs the normal back handling and whose right side is hidden.
 */
package com.lorvonix.lib.inbox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.fentadex.logistics.common.uis.widgets.XwTitlebar;
import com.fentadex.logistics.consignor.R;
import com.lorvonix.lib.app.framework.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Locale;

import message.MessageInfo;

public class MessageActivity extends BaseActivity {
    private static final String EXTRA_TEXT = "text";
    private static final String EXTRA_TIME = "time";

    public static Intent newIntent(Context context, @NonNull MessageInfo message) {
        Intent intent = new Intent(context, MessageActivity.class);
        intent.putExtra(EXTRA_TEXT, message.getText());
        intent.putExtra(EXTRA_TIME, message.getTime());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        XwTitlebar titlebar = (XwTitlebar) findViewById(R.id.xwtitle);
        titlebar.setLeftBackListen(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titlebar.setRightVisibility(View.GONE);
        titlebar.setTitle("消息详情");
        String text = getIntent().getStringExtra(EXTRA_TEXT);
        TextView textView = (TextView) findViewById(R.id.text);
        textView.setText(text);

        TextView timeView = (TextView) findViewById(R.id.time);
        // -1 is the default for a missing extra; only positive times are formatted, so 0 or a
        // missing time leaves the time view as laid out.
        long time = getIntent().getLongExtra(EXTRA_TIME, -1);
        if (time > 0) {
            try {
                // Formats as month-day hour:minute in the device locale, e.g. 14:05 on 3 March
                // local time shows as 03-03 14:05; if formatting throws IllegalArgumentException
                // the view is left unchanged.
                SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
                String timeText = timeFormat.format(time);
                timeView.setText(timeText);
            } catch (IllegalArgumentException e) {
            }
        }
    }
}
