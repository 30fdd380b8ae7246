/*
 * Collects a real name and an ID number and submits them for identity verification. onCreate
 * inflates the layout, binds the views and then sets up the title bar. This order is required
 * because setupTitlebar uses mIdentitySureBtn, which is null before binding. Tapping confirm
 * checks that both fields are non-empty and then sends the request asynchronously behind a loading
 * indicator. An accepted response finishes the screen with RESULT_OK, and a rejected one shows the
 * server's message inline.
 */
package com.fentadex.logistics.consignor.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentadex.commonbusiness.base.CommonActivity;
import com.fentadex.logistics.common.uis.widgets.XwTitlebar;
import com.fentadex.logistics.consignor.R;
import com.lorvonix.lib.commonbusiness.ymmbase.network.ResponseCallback;
import com.lorvonix.lib.util.UiUtils;

import network.ServiceFactory;
import retrofit2.Call;

/**
 * 身份认证界面
 */
public class IdentityAuthActivity extends CommonActivity implements View.OnClickListener {

    /**
     * These four fields are assigned by ButterKnife.bind in onCreate, and they are not private so
     * the binder can set them.
     */
    @BindView(R.id.real_name_edit)
    EditText mRealNameEdit;
    @BindView(R.id.identity_number_edit)
    EditText mIdentityNumberEdit;
    @BindView(R.id.identity_error_tip_txt)
    TextView mIdentityErrorTipTxt;
    @BindView(R.id.identity_sure_btn)
    Button mIdentitySureBtn;

    /**
     * Started with startActivity and no request code, so the caller receives no result through
     * this path.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, IdentityAuthActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity_auth);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        setupTitlebar();
    }

    private void setupTitlebar() {
        XwTitlebar titlebar = (XwTitlebar) findViewById(R.id.xwtitle);
        titlebar.setLeftBackListen(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titlebar.setRightVisibility(View.GONE);
        titlebar.setTitle("身份认证");
        // The confirm button is wired here rather than through its own binding, so clicks route to
        // onClick below.
        mIdentitySureBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.identity_sure_btn:
                if (validateInput()) {
                    submitIdentity();
                }
                break;
        }
    }

    /**
     * The name is checked first, so if both fields are empty only the name prompt is shown.
     * Whitespace-only input passes, because TextUtils.isEmpty tests only for null or zero length.
     */
    private boolean validateInput() {
        boolean result = false;
        String name = mRealNameEdit.getText().toString();
        String idcard = mIdentityNumberEdit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            UiUtils.showToast(this, "请输入姓名");
        } else if (TextUtils.isEmpty(idcard)) {
            UiUtils.showToast(this, "请输入身份证号码");
        } else {
            result = true;
        }
        return result;
    }

    private void submitIdentity() {
        // Both values are read from the fields again rather than passed in from validateInput.
        String name = mRealNameEdit.getText().toString();
        String idcard = mIdentityNumberEdit.getText().toString();
        IdentityAuthRequest req = new IdentityAuthRequest(name, idcard);
        AuthApi authApi = ServiceFactory.create(AuthApi.class);
        // The loading indicator is shown before the request is enqueued; the success handler and
        // onFailure both hide it.
        showLoading();
        authApi.authenticate(req).enqueue(new ResponseCallback(this) {
            @Override
            protected void onSuccessResponse(Object response) {
                // The response is cast to IdentityAuthResponse, so the API's success type must
                // match.
                handleAuthResult((IdentityAuthResponse) response);
            }

            protected void handleAuthResult(IdentityAuthResponse response) {
                IdentityAuthActivity.this.hideLoading();
                // A successful response closes the screen with RESULT_OK. Otherwise the screen
                // stays open and the error line is made visible with the response message.
                if (response.isSuccess()) {
                    IdentityAuthActivity.this.setResult(Activity.RESULT_OK);
                    IdentityAuthActivity.this.finish();
                } else {
                    mIdentityErrorTipTxt.setVisibility(View.VISIBLE);
                    mIdentityErrorTipTxt.setText(response.message);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // Hides the loading indicator first, then leaves the rest of failure handling to
                // the base callback.
                IdentityAuthActivity.this.hideLoading();
                super.onFailure(call, t);
            }
        });
    }
}
