package com.fentadex.logistics.piclib;

import android.content.Context;

/**
 * Size of the device screen.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
