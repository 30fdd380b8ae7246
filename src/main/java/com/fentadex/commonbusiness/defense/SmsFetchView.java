/*
 * A text view that serves as a get-code button. A tap disables it, forwards the tap to the
 * listener set through setOnClickListener, and starts a once-per-second countdown shown in its
 * text. A Timer posts a message every second to CountdownHandler, which updates the text and, at
 * zero, stops the timer and re-enables the view. stopCountdown, which also runs on detach, cancels
 * the timer, the task and any queued messages.
 */
package com.fentadex.commonbusiness.defense;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import com.fentadex.logistics.consignor.R;

public class SmsFetchView extends AppCompatTextView implements View.OnClickListener {
    private Timer timer;
    private TimerTask timerTask;
    private OnClickListener clickListener;
    private CountdownHandler handler;

    /**
     * Counts down from 60 seconds, one step per message, then re-enables the view.
     */
    private static class CountdownHandler extends Handler {
        /**
         * The reference is weak, so queued messages do not keep a detached view alive.
         */
        private WeakReference<SmsFetchView> viewRef;
        private int remainingSeconds;

        CountdownHandler(SmsFetchView view) {
            viewRef = new WeakReference<>(view);
            // Starting above 60 makes the first message clamp the count to 60. The first text
            // therefore reads 60, and later messages count 59, 58 and so on down to 0, when the
            // view is restored.
            remainingSeconds = Integer.MAX_VALUE;
        }

        @Override
        public void handleMessage(Message msg) {
            if (viewRef == null || viewRef.get() == null) {
                return;
            }
            if (remainingSeconds > 60) {
                remainingSeconds = 60;
            } else {
                remainingSeconds = (remainingSeconds - 1);
            }
            if (remainingSeconds > 0) {
                viewRef.get().setText(String.valueOf(ContextUtil.getContext().getResources()
                        .getString(R.string.button_dialog_sms_verify_get_code_unable, remainingSeconds)));
            } else {
                viewRef.get().stopCountdown();
                viewRef.get().setEnabled(true);
                viewRef.get().setText(R.string.button_dialog_sms_verify_get_code);
            }
        }
    }

    public SmsFetchView(Context context) {
        super(context);
        init();
    }

    public SmsFetchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SmsFetchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Registers the view itself through super, bypassing the override below, so an outside
        // listener never replaces the countdown trigger.
        super.setOnClickListener(this);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        clickListener = l;
    }

    @Override
    public void onClick(View v) {
        setEnabled(false);
        if (handler != null) {
            handler.removeMessages(0);
        }
        // A fresh handler restarts the count from its initial value; the old handler's pending
        // messages were removed just before this.
        handler = new CountdownHandler(this);
        if (timerTask != null) {
            timerTask.cancel();
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // run executes on the Timer's background thread. The handler was created on the
                // thread that handled the click, so the text update is moved onto that thread's
                // looper.
                handler.sendEmptyMessage(0);
            }
        };
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // A zero delay fires the first tick immediately, so 60 appears at once and 0 is reached 60
        // seconds later.
        timer.schedule(timerTask, 0, 1000);
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    public void stopCountdown() {
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (handler != null) {
            handler.removeMessages(0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopCountdown();
    }
}
