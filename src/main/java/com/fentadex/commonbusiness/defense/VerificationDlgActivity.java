/*
 * Base for the verification dialogs. launch maps a type code to a concrete dialog activity and
 * starts it with the type, business code and source as extras. onCreate sets the subclass layout
 * and then runs initViews, which reads the extras, wires the input field to enable the submit
 * button, and stops outside touches from closing the dialog. submit posts the typed text to one of
 * two verify endpoints chosen by DefenseSwitch. Success closes the dialog, and failure calls
 * showError, which subclasses override along with resetError.
 */
package com.fentadex.commonbusiness.defense;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.lorvonix.lib.commonbusiness.ymmbase.network.ResponseCallback;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.BaseDialogActivity;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.KeyboardUtil;

import model.BaseResponse;
import retrofit2.Call;
import network.ServiceFactory;
import com.fentadex.logistics.consignor.R;

public abstract class VerificationDlgActivity extends BaseDialogActivity {
    public static final String KEY_TYPE = "type";
    public static final String KEY_BUSINESS = "business";
    public static final String KEY_SOURCE = "source";

    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_CAPTCHA = 1;
    public static final int TYPE_SMS = 2;
    public static final int TYPE_ID_VERIFY = 3;
    public static final int TYPE_OTHER = 4;

    protected int businessType;
    protected String source;
    protected EditText inputField;
    protected View submitButton;

    /**
     * Only TYPE_CAPTCHA, TYPE_SMS and TYPE_ID_VERIFY open a dialog; TYPE_DEFAULT, TYPE_OTHER or
     * any other value returns without starting anything.
     */
    public static void launch(int type, int business, String source) {
        Intent intent;
        switch (type) {
            case TYPE_CAPTCHA:
                intent = new Intent(ContextUtil.getContext(), CAPTCHADlgActivity.class);
                break;
            case TYPE_SMS:
                intent = new Intent(ContextUtil.getContext(), SmsVerifyDlgActivity.class);
                break;
            case TYPE_ID_VERIFY:
                intent = new Intent(ContextUtil.getContext(), IDVerifyDlgActivity.class);
                break;
            default:
                return;
        }
        intent.putExtra(KEY_TYPE, type);
        intent.putExtra(KEY_BUSINESS, business);
        intent.putExtra(KEY_SOURCE, source);
        // NEW_TASK lets startActivity work when the context passed in is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ContextUtil.getContext().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, or its findViewById calls would return null.
        setContentView(getLayoutId());
        initViews(savedInstanceState);
    }

    protected abstract int getLayoutId();

    protected void initViews(Bundle savedInstanceState) {
        // A missing business extra gives -1, which is then sent as the business type in requests.
        businessType = getIntent().getIntExtra(KEY_BUSINESS, -1);
        source = getIntent().getStringExtra(KEY_SOURCE);
        inputField = (EditText)findViewById(R.id.input);
        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher is registered before submitButton is looked up, so a text change
                // that early would find the button null.
                if (submitButton != null) {
                    // Whitespace-only input leaves the button disabled; for example, "  " trims to
                    // length 0.
                    submitButton.setEnabled(s != null && s.toString().trim().length() > 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        submitButton = findViewById(R.id.submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // The button stays disabled until the watcher sees non-blank text.
        submitButton.setEnabled(false);
        // setFinishOnTouchOutside exists only from API 11 on, so the call is guarded by the
        // version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setFinishOnTouchOutside(false);
        }
    }

    /**
     * These hooks are empty here. Subclasses override them to show or hide their error view, and
     * they may ignore the message.
     */
    protected void showError(String message) {

    }

    protected void resetError() {

    }

    protected void submit() {
        String content = inputField.getText().toString();
        if (!TextUtils.isEmpty(content)) {
            VerificationApi api = ServiceFactory.create(VerificationApi.class);

            // the switch picks which of the two verify endpoints is used
            (DefenseSwitch.isNewVerify()
                    ? api.verify(new VerifyRequest(businessType, content, source))
                    : api.verifyLegacy(new VerifyRequest(businessType, content, source)))
                    .enqueue(new ResponseCallback() {
                @Override
                protected void onSuccessResponse(Object response) {
                    onVerifySuccess((BaseResponse) response);
                }

                protected void onVerifySuccess(BaseResponse response) {
                    // A late response for a dialog that is already closing is ignored rather than
                    // finishing it again.
                    if (isFinishing()) {
                        return;
                    }
                    KeyboardUtil.hideSoftInput(VerificationDlgActivity.this);
                    finish();
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    // The library callback's own failure handling runs first, and showError then
                    // receives the throwable's message.
                    super.onFailure(call, t);
                    showError(t.getMessage());
                }
            });
            // Runs right after the request is queued, before any response, so an error from an
            // earlier attempt is cleared while this one is pending.
            resetError();
        }
    }
}
