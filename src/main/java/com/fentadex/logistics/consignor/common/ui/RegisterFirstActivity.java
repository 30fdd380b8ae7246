/*
 * Runs the first registration step: the user enters a phone number and an SMS or voice code
 * handled by VerifyCodeHelper, ticks the license box and confirms in a dialog before the register
 * request is sent. Clicks from the title bar, help, download, service and register buttons all go
 * through one onClick switch. Input flows from the helper through validateInput to
 * showRegisterConfirmDialog, which attaches an error handler to registerCallback and enqueues the
 * call behind a loading dialog. On success the verification screen starts and this activity
 * finishes with RESULT_OK.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fentadex.commonbusiness.base.CommonActivity;
import com.fentadex.commonbusiness.servicecall.ServiceCaller;
import com.fentadex.logisitcs.lib.websdk.WebLauncher;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.verify.VerifyActivity;
import com.fentadex.logistics.ui.LoadingDialogHelper;
import com.fentadex.logistics.ui.VerifyCodeHelper;
import com.fentadex.logistics.util.UrlHelper;
import com.lorvonix.lib.commonbusiness.network.exceptions.ResultCodeException;
import com.lorvonix.lib.commonbusiness.ymmbase.network.ErrorReporter;
import com.lorvonix.lib.commonbusiness.ymmbase.network.ExceptionHandler;
import com.lorvonix.lib.commonbusiness.ymmbase.network.ResponseCallback;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ErrorLogger;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ValidateUtil;
import com.lorvonix.lib_config_center.ConfigManager;

import registerapi.RegisterApi;

import hint.DialogHelper;

import smscode.SmsCodeApi;

/**
 * 注册第一步（手机号验证界面）
 */
public class RegisterFirstActivity extends CommonActivity implements View.OnClickListener {

    // 验证码输入框
    EditText etVerifyCode;

    // 手机号输入框
    EditText etPhone;
    private CheckBox cbAgreeLicense;
    private Button btnRegister;

    /**
     * Created in onCreate and released in onDestroy; it is the single source of the phone and code
     * values read on register.
     */
    private VerifyCodeHelper verifyCodeHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_first);

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.register_driver));
        View btn_left_back = findViewById(R.id.btn_title_left_img);
        // Same id as btnRegister below, so both names point at one view: this one gets the click
        // listener, the field is handed to the helper.
        View btn_register = findViewById(R.id.btn_register);
        TextView tv_download = (TextView) findViewById(R.id.tv_download);

        btn_left_back.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        tv_download.setOnClickListener(this);
        findViewById(R.id.btn_call_service).setOnClickListener(this);

        // 语音验证码式样点击那个
        TextView tvVoiceEnter = (TextView) findViewById(R.id.tv_voice_enter);

        // 发送验证码按钮
        TextView btnSendVerifyCode = (TextView) findViewById(R.id.btn_send_verify_code);

        ((TextView) findViewById(R.id.btn_help)).setOnClickListener(this);

        // 语音验证码布局
        View layoutVoiceVerifyCode = findViewById(R.id.layout_voice_verify_code);
        btnRegister = (Button) findViewById(R.id.btn_register);

        this.etVerifyCode = (EditText) findViewById(R.id.et_verify_code);
        this.etPhone = (EditText) findViewById(R.id.et_tel);
        this.cbAgreeLicense = (CheckBox) findViewById(R.id.cb_agree_license);

        tv_download.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //加下划线
        tv_download.getPaint().setAntiAlias(true);//抗锯齿

        tvVoiceEnter.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //加下划线
        tvVoiceEnter.getPaint().setAntiAlias(true);//抗锯齿

        // Wires the send button, the voice-code controls, both input fields and the register
        // button into one helper for the register code type; later reads of phone and code go
        // through the helper rather than the EditTexts.
        verifyCodeHelper = new VerifyCodeHelper(
                this,
                // 短信验证码相关
                btnSendVerifyCode,
                // 语音验证码相关
                tvVoiceEnter, layoutVoiceVerifyCode,
                // 输入域相关
                etPhone, etVerifyCode,
                // 注册按钮
                btnRegister, SmsCodeApi.SmsCodeType.GET_CODE_REGISTER, 6);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the helper and drops the reference once the activity is destroyed; the helper
        // must not be used after this.
        verifyCodeHelper.release();
        verifyCodeHelper = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_call_service:
                // 通过拨打客服电话
                ServiceCaller.callService(RegisterFirstActivity.this);
                break;

            // 点击注册按钮
            case R.id.btn_register:
                // The license check runs first, so an unticked box shows its message even when
                // both fields are filled.
                if (!cbAgreeLicense.isChecked()) {
                    String string = getString(R.string.please_agree_license);
                    DialogHelper.showMessage(string, this);
                    return;
                }
                // 校验输入信息
                if (verifyCodeHelper.isInputReady()) {
                    validateInput(verifyCodeHelper.getPhone(), verifyCodeHelper.getSmsCode());
                }
                break;

            // 点击使用帮助
            case R.id.btn_help:
                // Relative path; UrlHelper.buildUrl turns it into the full address the web screen
                // loads under the help title.
                String helpUrl = "/common-problem/#!/answer-list?typeCode=zhuce";
                Intent intent = WebLauncher.buildIntent(new WebLauncher.LaunchBuilder(this)
                        .title("使用帮助")
                        .url(UrlHelper.buildUrl(helpUrl)));
                startActivity(intent);
                break;

            // 点击下载示例物流司机端
            case R.id.tv_download:
                showDownloadConfirmDialog();
                break;

            // 点击左上角导航栏返回按钮
            case R.id.btn_title_left_img:
                finish();
                break;
        }
    }

    /**
     * 展示下载示例物流司机端确定框
     */
    private void showDownloadConfirmDialog() {
        // Confirming starts the download through a broadcast and shows a toast; cancelling only
        // closes the dialog.
        new AlertDialog.Builder(this)
                .setMessage("您将要下载示例物流司机端,是否确认？")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startDownloadService();
                        ToastUtil.showToast(getApplication(), "示例物流司机端正在后台下载中");
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    /**
     * 开始下载服务
     */
    private void startDownloadService() {
        // The action name is prefixed with this app's package name; the receiver gets a title, a
        // message and the download URL taken from the config center.
        Intent startIntent = new Intent(getBaseContext().getPackageName() + ".action.download_service");
        startIntent.putExtra("title", "正在下载示例物流司机端");
        startIntent.putExtra("msg", "正在下载示例物流司机端");
        startIntent.putExtra("url", ConfigManager.getInstance().getOtherConfig().getLocateConfig());
        sendBroadcast(startIntent);
    }

    /**
     * 点击服务协议
     */
    public void onLicenseClicked(View view) {
        startActivity(UserLicenseActivity.buildIntent(getBaseContext()));
    }

    /**
     * 校验输入信息
     */
    private void validateInput(final String phone, final String verifyCode) {
        // Checks run in order and stop at the first failure, showing one message: empty phone,
        // malformed phone, empty code, malformed code. A valid phone with an empty code shows only
        // the empty-code alert.
        if (TextUtils.isEmpty(phone)) {
            DialogHelper.showMessage(getString(R.string.alert_phone_null), RegisterFirstActivity.this);
        } else if (!ValidateUtil.isValidPhone(phone)) {
            DialogHelper.showMessage(getString(R.string.alert_phone_invalidate), RegisterFirstActivity.this);
        } else if (TextUtils.isEmpty(verifyCode)) {
            DialogHelper.showMessage(getString(R.string.alert_verify_code_null), RegisterFirstActivity.this);
        } else if (!ValidateUtil.isValidVerifyCode(verifyCode)) {
            DialogHelper.showMessage(getString(R.string.alert_verify_code_invalidate), RegisterFirstActivity.this);
        } else {
            // Reads the values from the helper again rather than using the parameters; both come
            // from the same getters called in onClick.
            showRegisterConfirmDialog(verifyCodeHelper.getPhone(), verifyCodeHelper.getSmsCode());
        }
    }

    /**
     * 展示注册确认框
     */
    private void showRegisterConfirmDialog(final String phone, final String verifyCode) {
        String alertStatement = getString(R.string.register_alert_message);
        SpannableString spannableString = new SpannableString(alertStatement);
        // Enlarges and darkens the characters at indices 8 to 10 of the alert text, since end
        // index 11 is exclusive; the string resource must be at least 11 characters long or
        // setSpan throws.
        spannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.text_very_big)), 8, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 8, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // Not cancelable, so the user must pick cancel or confirm explicitly.
        new AlertDialog.Builder(RegisterFirstActivity.this)
                .setMessage(spannableString)
                .setCancelable(false)
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.confirm_register, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Both fields drop the soft keyboard before the loading dialog appears.
                        ToastUtil.hideSoftInput(RegisterFirstActivity.this, etPhone);
                        ToastUtil.hideSoftInput(RegisterFirstActivity.this, etVerifyCode);
                        // The handler is replaced on every confirm, so it captures the phone and
                        // code of the current attempt for logging.
                        registerCallback.setExceptionHandler(new ExceptionHandler() {
                            ErrorReporter errorHandler = ErrorReporter.create(RegisterFirstActivity.this);

                            @Override
                            public boolean handle(Throwable t) {
                                // Only server result-code errors are logged with the phone and
                                // code; every error still goes to the default reporter, whose
                                // return value decides whether it counts as handled.
                                if (t instanceof ResultCodeException) {
                                    ErrorLogger.create()
                                            .model("register")
                                            .scenario("register")
                                            .exception(t)
                                            .param("telephone", phone)
                                            .param("code", verifyCode)
                                            .commit();
                                }
                                return errorHandler.handle(t);
                            }
                        });
                        // The loading dialog wraps the call; RegisterApi builds both the request
                        // and a callback made from the phone and registerCallback.
                        LoadingDialogHelper.show(RegisterFirstActivity.this, getString(R.string.loading)).enqueue(
                                RegisterApi.createRegisterCall(phone, verifyCode), RegisterApi.createRegisterCallback(phone, registerCallback));
                    }
                })
                .create()
                .show();
    }

    /**
     * Field initialiser that runs during construction, before onCreate; its exception handler is
     * set later, in the confirm dialog.
     */
    ResponseCallback<RegisterApi.RegisterResponse> registerCallback = new ResponseCallback<RegisterApi.RegisterResponse>(this) {

        @Override
        protected void onSuccessResponse(RegisterApi.RegisterResponse response) {
            onRegisterSuccess(response);
        }

        // Starts the verification step, reports RESULT_OK to the caller, then closes this screen.
        protected void onRegisterSuccess(RegisterApi.RegisterResponse response) {
            VerifyActivity.restart(RegisterFirstActivity.this);
            RegisterFirstActivity.this.setResult(RESULT_OK);
            RegisterFirstActivity.this.finish();
        }
    };
}
