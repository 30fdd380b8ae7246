package com.fentadex.logistics.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.lorvonix.lib.commonbusiness.ymmbase.network.ResponseCallback;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ValidateUtil;

import response.CommonResponse;
import smscode.SmsCodeApi;

/**
 * 短信验证码输入：点击获取验证码按钮向输入的手机号发送验证码，之后倒计时 60 秒才能重发；
 * 手机号和验证码都填好后提交按钮才可用。
 */
public class VerifyCodeHelper {

    private static final int COUNTDOWN_SECONDS = 60;

    private final Context context;
    private final TextView sendCodeView;
    private final EditText phoneInput;
    private final EditText codeInput;
    private final Button submitButton;
    private final SmsCodeApi.SmsCodeType codeType;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CharSequence sendCodeText;
    private int secondsLeft;
    private View voiceLayout;

    private final Runnable countdown = new Runnable() {
        @Override
        public void run() {
            if (secondsLeft > 0) {
                sendCodeView.setEnabled(false);
                sendCodeView.setText(secondsLeft + "秒后可重发");
                secondsLeft--;
                handler.postDelayed(this, 1000);
            } else {
                sendCodeView.setEnabled(true);
                sendCodeView.setText(sendCodeText);
            }
        }
    };

    private final TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateSubmitButton();
        }
    };

    public VerifyCodeHelper(Context context, TextView sendCodeView, EditText phoneInput, EditText codeInput,
                            Button submitButton, SmsCodeApi.SmsCodeType codeType) {
        this.context = context;
        this.sendCodeView = sendCodeView;
        this.phoneInput = phoneInput;
        this.codeInput = codeInput;
        this.submitButton = submitButton;
        this.codeType = codeType;
        this.sendCodeText = sendCodeView.getText();
        sendCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        phoneInput.addTextChangedListener(inputWatcher);
        codeInput.addTextChangedListener(inputWatcher);
        updateSubmitButton();
    }

    /**
     * 注册页用：另有语音验证码入口和布局（发送短信验证码后显示），codeLength 为验证码位数。
     */
    public VerifyCodeHelper(Context context, TextView sendCodeView, TextView voiceView, View voiceLayout,
                            EditText phoneInput, EditText codeInput, Button submitButton,
                            SmsCodeApi.SmsCodeType codeType, int codeLength) {
        this(context, sendCodeView, phoneInput, codeInput, submitButton, codeType);
        this.voiceLayout = voiceLayout;
        voiceLayout.setVisibility(View.GONE);
    }

    /**
     * 手机号和验证码都已填写。
     */
    public boolean isInputReady() {
        return getPhone().length() > 0 && getSmsCode().length() > 0;
    }

    private void sendCode() {
        String phone = getPhone();
        if (!ValidateUtil.isValidPhone(phone)) {
            ToastUtil.showToast(context, context.getString(R.string.alert_account_invalidate));
            return;
        }
        sendCodeView.setEnabled(false);
        SmsCodeApi.sendCode(phone, codeType).enqueue(new ResponseCallback<CommonResponse>(context) {
            @Override
            protected void onSuccessResponse(CommonResponse response) {
                secondsLeft = COUNTDOWN_SECONDS;
                if (voiceLayout != null) {
                    voiceLayout.setVisibility(View.VISIBLE);
                }
                handler.post(countdown);
                codeInput.requestFocus();
            }

            @Override
            public void onFailure(retrofit2.Call<CommonResponse> call, Throwable t) {
                sendCodeView.setEnabled(true);
                super.onFailure(call, t);
            }
        });
    }

    private void updateSubmitButton() {
        submitButton.setEnabled(ValidateUtil.isValidPhone(getPhone()) && getSmsCode().length() > 0);
    }

    public String getPhone() {
        return phoneInput.getText().toString().trim();
    }

    public String getSmsCode() {
        return codeInput.getText().toString().trim();
    }

    /**
     * 停止倒计时并移除监听，界面销毁时调用。
     */
    public void release() {
        handler.removeCallbacks(countdown);
        sendCodeView.setOnClickListener(null);
        phoneInput.removeTextChangedListener(inputWatcher);
        codeInput.removeTextChangedListener(inputWatcher);
    }
}
