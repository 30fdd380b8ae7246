/*
 * Drives the resend countdown on the login verify screen by posting message 0 again once a second
 * until the count reaches zero, then resets the send button. Message 1 only increments the voice
 * retry counter.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler {
    final LoginVerifyActivity activity;

    CountdownHandler(LoginVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Example: starting from 120, the first tick hides the voice entry and shows 119;
                // the tick that sees 106 shows the entry again and shows 105.
                if (activity.countdown >= 1) {
                    // 倒计时到指定秒数时切换语音验证码入口的显示
                    if (activity.countdown == 120) {
                        activity.setVoiceVisible(false);
                    }
                    if (activity.countdown == 106) {
                        activity.setVoiceVisible(true);
                    }
                    activity.countdown--;
                    LoginVerifyActivity.showCountdownText("" + activity.countdown);
                    LoginVerifyActivity.sendCodeButton.setEnabled(false);
                    // Posting again keeps the loop going; the tick at 1 shows 0, and the next tick
                    // fails the check and resets the button.
                    activity.countdownHandler.sendEmptyMessageDelayed(0, 1000L);
                } else {
                    LoginVerifyActivity.resetSendCodeButton();
                }
                break;
            case 1:
                activity.voiceRetryCountdown++;
                break;
        }
    }
}
