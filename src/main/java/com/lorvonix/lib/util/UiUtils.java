package com.lorvonix.lib.util;

import android.view.View;

/**
 * 界面工具，同 {@link app.util4.UiUtils}，另加点击节流。
 */
public class UiUtils extends app.util4.UiUtils {

    public static ClickThrottle throttleClicks(View view) {
        return ClickThrottle.with(view);
    }
}
