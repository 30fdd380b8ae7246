/*
 * Shows the insurance agreement page, where a web view loads the rules page and a checkbox gates
 * the confirm button. onCreate wires the views, starts the agreement task once and broadcasts a
 * page-view log. onResume starts the rules task every time the screen returns to the foreground.
 * Confirming with the box ticked opens the first insurance input screen and finishes this one,
 * while the record button broadcasts a tap log and opens the policy list.
 */
package com.fentadex.logistics.consignor.uis;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentadex.logistics.common.uis.widgets.XWWebShow;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.CommonActivity;
import com.fentadex.logistics.consignor.common.ui.InsuranceInputFirstActivity;

import app.util4.UiUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投保协议详情
 */
public class ViewInsuranceContentActivity extends CommonActivity implements View.OnClickListener {
    private String title;
    XWWebShow view;
    private CheckBox agreeCheckBox;

    /**
     * Called from onResume, so the rules task runs again each time the screen becomes visible, not
     * only on creation.
     */
    private void loadRules() {
        new InsuranceRulesLoadTask(this, this).execute();
    }

    /**
     * Both log methods broadcast the same JSON shape on the same intent action; only event_type
     * and element_id differ, and the three request and referrer fields are always sent as empty
     * strings.
     */
    public void sendViewLog() throws JSONException {
        Intent intent = new Intent("com.fentadex.logistics.consignor.log.module.insurance");

        JSONObject data = new JSONObject();
        data.put("page_name", "insurance");
        data.put("event_type", "view");
        data.put("element_id", "pageview");
        data.put("request_id", "");
        data.put("refer_request_id", "");
        data.put("refer_page_name", "");

        intent.putExtra("data", data.toString());

        sendBroadcast(intent);
    }

    public void sendHistoryLog() throws JSONException {
        Intent intent = new Intent("com.fentadex.logistics.consignor.log.module.insurance");

        JSONObject data = new JSONObject();
        data.put("page_name", "insurance");
        data.put("event_type", "tap");
        data.put("element_id", "history");
        data.put("request_id", "");
        data.put("refer_request_id", "");
        data.put("refer_page_name", "");

        intent.putExtra("data", data.toString());

        sendBroadcast(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_insurance_content);

        view = (XWWebShow) findViewById(R.id.webview);
        title = "投保协议";
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        findViewById(R.id.btn_title_left_img).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_title_left_img).setOnClickListener(new InsuranceContentCloseListener(
                this));
        view.setCallListener(new WebCallListener(this));
        view.loadUrl("http://image.consignor.example/insurance/insurance-rules.html");

        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.btn_insurance_record).setOnClickListener(this);
        agreeCheckBox = (CheckBox) findViewById(R.id.cb_agree_insurance);

        // Runs once per creation of the activity, unlike loadRules, which runs on every resume.
        loadAgreement();
        // A failure to build the log JSON is only printed, so logging never interrupts page setup.
        try {
            sendViewLog();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadRules();
    }

    private void loadAgreement() {
        new InsuranceContentTask(this, this, R.string.loading, -1, false, true, false).execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // An unticked box blocks navigation and only shows a warning toast asking the user
                // to accept the agreement first.
                if (!agreeCheckBox.isChecked()) {
                    UiUtils.showCustomToast(this, "请先勾选同意\n《投保协议》", R.drawable.ic_warning);
                } else {
                    startActivity(new Intent(this, InsuranceInputFirstActivity.class));
                    // Finishing here means pressing back on the input screen does not return to
                    // the agreement.
                    finish();
                    MobclickAgent.onEvent(this, "insurance");
                }
                break;
            case R.id.btn_insurance_record:

                try {
                    sendHistoryLog();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Unlike the confirm path, this screen is not finished, so back from the list
                // returns here.
                startActivity(new Intent(this, ViewMyInsuranceListActivity.class));

                break;
            default:
                break;
        }
    }
}
