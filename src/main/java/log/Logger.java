package log;

import android.util.Log;

/**
 * Logcat output for the storage and web libraries, under the tag "Logger".
 */
public class Logger {

    private static final String TAG = "Logger";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg, Object... args) {
        Log.i(TAG, args == null || args.length == 0 ? msg : String.format(msg, args));
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
