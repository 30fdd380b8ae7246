package helper;

import android.os.SystemClock;

/**
 * Tells a quick repeated click from a real one.
 */
public class ClickGuard {

    private static final long MIN_INTERVAL_MILLIS = 500;

    private long lastClickTime = -MIN_INTERVAL_MILLIS;

    /**
     * True when the previous click was less than half a second ago. Each call counts as a click.
     */
    public boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < MIN_INTERVAL_MILLIS;
        lastClickTime = now;
        return fast;
    }
}
