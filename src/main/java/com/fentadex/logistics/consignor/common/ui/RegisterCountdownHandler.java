/*
 * Handler that drives the registration screen's timers: message 1 counts up the voice countdown,
 * and message 0 is a one-second send-code countdown that reschedules itself through the activity's
 * timer handler while the send button stays disabled.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.os.Handler;
import android.os.Message;

class RegisterCountdownHandler extends Handler {
    final RegisterFirstActivtiy activity;

    RegisterCountdownHandler(RegisterFirstActivtiy activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            activity.voiceCountdown++;
            break;
        case 0:
            // For example, starting at 120 the voice validator is hidden; at 106, fourteen ticks
            // later, it is shown; after the tick at 1 shows 0, the next message resets the
            // send-code button.
            if (activity.countdown >= 1) {
                if (activity.countdown == 120) {
                    activity.showVoiceValidator(false);
                }
                if (activity.countdown == 106) {
                    activity.showVoiceValidator(true);
                }
                activity.countdown--;
                RegisterFirstActivtiy.showCountdown(activity.countdown + "");
                RegisterFirstActivtiy.sendCodeButton.setEnabled(false);
                activity.timerHandler.sendEmptyMessageDelayed(0, 1000);
            }
            else {
                RegisterFirstActivtiy.resetSendCodeButton();
            }
            break;
        }
    }

}
