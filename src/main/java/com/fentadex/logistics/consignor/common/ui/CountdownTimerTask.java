/*
 * Timer tick that runs on the timer's thread and posts message 1 to the login activity's countdown
 * handler, so the update is handled there rather than on the timer thread.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.os.Message;

import java.util.TimerTask;

class CountdownTimerTask extends TimerTask {
    final LoginVerifyActivity activity;

    CountdownTimerTask(LoginVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message msg = new Message();
        msg.what = 1;
        activity.countdownHandler.sendMessage(msg);
    }

}
