package com.lorvonix.lib.util;

import android.view.View;

/**
 * 防止连续点击，同 {@link ClickThrottle}.
 */
public class ViewClickHelper {

    public static ClickThrottle of(View view) {
        return ClickThrottle.with(view);
    }
}
