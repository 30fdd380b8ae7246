package com.lorvonix.lib.util;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止连续点击：在间隔时间内重复的点击被忽略。
 */
public class ClickThrottle {

    private final View view;

    private long interval = 1000;

    private ClickThrottle(View view) {
        this.view = view;
    }

    public static ClickThrottle with(View view) {
        return new ClickThrottle(view);
    }

    public static ClickThrottle of(View view) {
        return with(view);
    }

    public ClickThrottle interval(long millis) {
        this.interval = millis;
        return this;
    }

    public ClickThrottle throttle(long millis) {
        return interval(millis);
    }

    public void setOnClickListener(final View.OnClickListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            private long lastClick = -1;

            @Override
            public void onClick(View v) {
                long now = SystemClock.elapsedRealtime();
                if (lastClick >= 0 && now - lastClick < interval) {
                    return;
                }
                lastClick = now;
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public void listen(View.OnClickListener listener) {
        setOnClickListener(listener);
    }
}
