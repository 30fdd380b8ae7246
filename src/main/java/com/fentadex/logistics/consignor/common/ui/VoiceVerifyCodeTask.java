/*
 * Requests a voice verification call for a phone number during registration. On success it resets
 * the voice countdown to 0, starts the once-per-second countdown timer if none exists yet, and
 * tells the user to expect a call; on an exception it toasts the exception message.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.app.Activity;

import app.consignor.api.UserService;
import app.util4.UiUtils;
import task.AsyncTaskWithDialog;

import java.util.Timer;

class VoiceVerifyCodeTask extends AsyncTaskWithDialog {
    final RegisterFirstActivtiy activity;
    final String phone;

    VoiceVerifyCodeTask(RegisterFirstActivtiy activity, Activity context, int loadingTip, int failTip,
            boolean showFailToast, boolean showProgress, boolean cancelable, String phone) {
        super(context, loadingTip, failTip, showFailToast, showProgress, cancelable);
        this.activity = activity;
        this.phone = phone;
    }

    protected Boolean requestVoiceCode() throws Exception {
        return UserService.getInstance().sendVoiceCode(phone);
    }

    @Override
    protected void onResult(Exception e, Object o) throws Exception {
        onResult(e, (Boolean) o);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return requestVoiceCode();
    }

    protected void onResult(Exception e, Boolean data) throws Exception {
        if ((e == null) && data) {
            activity.voiceCountdown = 0;
            // The null check keeps repeated requests from scheduling the same task on a second
            // timer; the timer is a daemon, so it does not keep the process alive.
            if (activity.countdownTimer == null) {
                activity.countdownTimer = new Timer(true);
                activity.countdownTimer.schedule(activity.countdownTask, 1000, 1000);
            }
            UiUtils.showAlertDialog("语音验证码将以电话形式通知到您，请注意接听", activity);
        }
        else if (e != null) {
            UiUtils.showToast(activity, e.getMessage());
        }
    }

    @Override
    protected void onError(Exception e) {
    }
}
