/*
 * Timer tick that posts message 1 to the registration activity's timer handler;
 * RegisterCountdownHandler treats that message as one step of the voice countdown.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.os.Message;

import java.util.TimerTask;

class RegisterCountdownTask extends TimerTask {
    final RegisterFirstActivtiy activity;

    RegisterCountdownTask(RegisterFirstActivtiy activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message msg = new Message();
        msg.what = 1;
        activity.timerHandler.sendMessage(msg);
    }

}
