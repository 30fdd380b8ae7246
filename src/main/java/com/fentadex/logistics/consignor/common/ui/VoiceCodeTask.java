/*
 * Asks the user service to send a voice verify code to the mobile number, behind a progress
 * dialog. On success it resets the voice retry counter, starts the countdown timer once, and tells
 * the user to expect a call. Otherwise it shows a toast with the exception message or a fixed
 * failure text.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.app.Activity;

import java.util.Timer;

import task.AsyncTaskWithDialog;
import app.consignor.api.UserService;
import app.util4.UiUtils;

class VoiceCodeTask extends AsyncTaskWithDialog {
    final LoginVerifyActivity activity;
    final String mobile;

    VoiceCodeTask(LoginVerifyActivity activity, Activity context, int loadingTip,
                  int failTip, boolean showFailToast, boolean showProgress,
                  boolean cancelable, String mobile) {
        super(context, loadingTip, failTip, showFailToast, showProgress,
                cancelable);
        this.activity = activity;
        this.mobile = mobile;
    }

    @Override
    protected void onResult(Exception e, Object data) throws Exception {
        onVoiceCodeSent(e, (Boolean) data);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return requestVoiceCode();
    }

    protected Boolean requestVoiceCode() throws Exception {
        return UserService.getInstance().sendVoiceCode(mobile);
    }


    protected void onVoiceCodeSent(Exception e, Boolean data) throws Exception {
        if (e == null && data) {
            activity.voiceRetryCountdown = 0;
            // The timer is created only once, because a TimerTask can be scheduled only once and a
            // second schedule of countdownTask would throw.
            if (activity.countdownTimer == null) {
                // The true argument runs the timer on a daemon thread.
                activity.countdownTimer = new Timer(true);
                // First tick after one second, then one tick every second.
                activity.countdownTimer.schedule(activity.countdownTask, 1000L, 1000L);
            }
            UiUtils.showAlertDialog("语音验证码将以电话形式通知到您，请注意接听", activity);
        } else {
            UiUtils.showToast(activity, e != null ? e.getMessage() : "语音验证码发送失败，请稍后重试");
        }
    }

    @Override
    protected void onError(Exception e) {
        // Here the exception message appears in an alert instead of a toast.
        UiUtils.showAlertDialog(e.getMessage(), activity);
    }
}
