package com.lorvonix.lib.util;

import android.view.View;

public class ClickUtil {

    public static ClickThrottle throttle(View view) {
        return ClickThrottle.with(view);
    }
}
