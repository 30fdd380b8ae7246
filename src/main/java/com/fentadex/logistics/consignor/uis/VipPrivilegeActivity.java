/*
 * Lists premium member privileges. It links to ID card verification and, only for authenticated
 * users, to the promote screen with its divider line. Tapping promote first broadcasts a JSON tap
 * event for page user_center and element rec_friend, then opens PromoteActivity. If building the
 * JSON fails, the error is printed and the screen still opens.
 */
package com.fentadex.logistics.consignor.uis;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.CommonActivity;

import app.auth.AuthSettings;

import org.json.JSONException;
import org.json.JSONObject;

public class VipPrivilegeActivity extends CommonActivity implements View.OnClickListener {

    /**
     * Sent as page_name in every event this screen logs.
     */
    public static final String PAGE_NAME = "user_center";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_own);
        findViewById(R.id.layout_check_idcard).setOnClickListener(this);
        findViewById(R.id.layout_promote).setOnClickListener(this);
        findViewById(R.id.btn_title_left_img).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("高级会员特权");
        // Visibility is decided once in onCreate, so a change in authentication while the screen
        // is open is not reflected.
        if (AuthSettings.getInstance().isAuthenticated()) {
            findViewById(R.id.line)
                    .setVisibility(View.VISIBLE);
            findViewById(R.id.layout_promote)
                    .setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.line)
                    .setVisibility(View.GONE);
            findViewById(R.id.layout_promote)
                    .setVisibility(View.GONE);
        }
    }

    /**
     * Broadcasts a tap event with the given element id. The request id, refer request id and refer
     * page name are sent as empty strings. Receivers must listen for this exact action string.
     */
    public void logElementClick(String elementId) throws JSONException {
        Intent intent = new Intent("com.fentadex.logistics.consignor.log.view.search_goods");
        JSONObject json = new JSONObject();
        json.put("page_name", PAGE_NAME);
        json.put("request_id", "");
        json.put("refer_request_id", "");
        json.put("refer_page_name", "");
        json.put("element_id", elementId);
        json.put("event_type", "tap");
        intent.putExtra("data", json.toString());
        sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_check_idcard:
                startActivity(new Intent().setClass(this, CheckIDCardAuthActivity.class));
                break;
            case R.id.btn_title_left_img:
                finish();
                break;
            case R.id.layout_promote:
                try {
                    // Logging happens before startActivity. A JSONException skips only the log,
                    // and navigation continues.
                    logElementClick("rec_friend");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                startActivity(new Intent().setClass(this, PromoteActivity.class));
                break;
        }
    }
}
