/*
 * Shows a dialog-styled activity whose title, message, button text and cancel option come from
 * intent extras. It reports the button choice both as the activity result and through a static
 * callback. onCreate reads the extras before inflating the layout, then binds and fills the views,
 * so readIntentExtras must run before updateViews. The callback is shared by every instance until
 * setCallback replaces it.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;

public class AlertDialogActivity extends Activity implements View.OnClickListener {

    /**
     * readIntentExtras replaces this default, with null when no title extra is sent; updateViews
     * then restores the same fallback text.
     */
    private String title = "提示";
    private String msg = "";
    private String okMsg = "";
    private long iconId;
    private TextView titleView;
    private TextView msgView;
    private TextView okView;
    private TextView cancelView;
    private boolean canCancel;
    /**
     * Static, so it outlives any single activity and applies to every dialog shown until it is
     * reset.
     */
    private static ActionCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The color's alpha byte is zero, so the window background is transparent and only the
        // layout's own drawing shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00ff00ff));
        readIntentExtras();
        setContentView(R.layout.activity_alert_dialog);
        findViews();
        updateViews();
    }

    private void updateViews() {
        if (!TextUtils.isEmpty(title))
            titleView.setText(title);
        else
            titleView.setText("提示");

        // An empty or missing message hides the view entirely rather than leaving a blank gap.
        if (!TextUtils.isEmpty(msg)) {
            msgView.setVisibility(View.VISIBLE);
            msgView.setText(msg);
        }else
            msgView.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(okMsg))
            okView.setText(okMsg);
        else
            okView.setText("好的");

        cancelView.setText("取消");

        okView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        // The cancel button and its divider are made visible only when can_cancel is true;
        // otherwise they keep their visibility from the layout.
        if (canCancel){
            findViewById(R.id.img_split_line).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_cancel).setVisibility(View.VISIBLE);
        }


    }

    private void findViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        msgView = (TextView) findViewById(R.id.tv_msg);
        okView = (TextView) findViewById(R.id.btn_ok);
        cancelView = (TextView) findViewById(R.id.btn_cancel);
    }

    /**
     * Each lookup yields null, -1 or false when the caller omits that extra.
     */
    private void readIntentExtras() {
        title = getIntent().getStringExtra("title");
        msg = getIntent().getStringExtra("msg");
        iconId = getIntent().getLongExtra("icon", -1);
        canCancel = getIntent().getBooleanExtra("can_cancel", false);
        okMsg = getIntent().getStringExtra("okMsg");
    }

    @Override
    public void onClick(View v) {
        // The result is set before the callback and finish, so the caller gets RESULT_OK or
        // RESULT_CANCELED even when no callback is registered.
        if (v.getId() == R.id.btn_ok) {
            setResult(RESULT_OK);
            if (callback != null)
                callback.onOk();
            finish();
        } else if (v.getId() == R.id.btn_cancel) {
            setResult(RESULT_CANCELED);
            if (callback != null)
                callback.onCancel();
            finish();
        }
    }

    public interface ActionCallback {
        void onOk();

        void onCancel();
    }

    public static ActionCallback getCallback() {
        return callback;
    }

    public static void setCallback(ActionCallback cb) {
        callback = cb;
    }


}
