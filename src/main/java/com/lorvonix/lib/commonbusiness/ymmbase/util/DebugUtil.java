package com.lorvonix.lib.commonbusiness.ymmbase.util;

import android.util.Log;

/**
 * 调试日志。只有 setDebug(true) 之后才写入 logcat；错误日志始终写入。
 */
public class DebugUtil {

    private static boolean debug = false;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void log(String tag, String msg) {
        if (debug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logError(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
