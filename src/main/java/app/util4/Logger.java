package app.util4;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fentadex.logistics.consignor.R;

public class Logger {
    /**
     * Every level starts on, so messages logged before init are printed.
     */
    private static boolean errorEnabled = true;
    private static boolean debugEnabled = true;
    private static boolean warnEnabled = true;
    private static boolean infoEnabled = true;
    private static boolean verboseEnabled = true;

    /* Initialize logger: disable all levels unless debug flag is "1" */
    public static void init(Context context) {
        // Any debug_flag other than "1" turns off every level; nothing here turns them back on.
        if (!context.getString(R.string.debug_flag).equals("1")) {
            errorEnabled = false;
            debugEnabled = false;
            warnEnabled = false;
            verboseEnabled = false;
            infoEnabled = false;
        }
    }

    /**
     * Print debug log when enabled
     * @param TAG tag
     * @param msg message
     */
    public static void debug(String TAG, String msg) {
        if (debugEnabled) {
            Log.d(TAG, truncateMessage(msg));
        }
    }

    /**
     * Print debug log when enabled
     * @param clz class
     * @param msg message
     */
    public static void debug(Class clz, String msg) {
        if (debugEnabled) {
            Log.d(clz.getSimpleName(), truncateMessage(msg));
        }
    }

    /**
     * Print info log when enabled
     * @param TAG tag
     * @param msg message
     */
    public static void info(String TAG, String msg) {
        if (infoEnabled) {
            Log.i(TAG, truncateMessage(msg));
        }
    }

    /**
     * Print info log when enabled
     * @param clz class
     * @param msg message
     */
    public static void info(Class clz, String msg) {
        if (infoEnabled) {
            Log.i(clz.getSimpleName(), truncateMessage(msg));
        }
    }

    /**
     * Print warn log when enabled
     * @param TAG tag
     * @param msg message
     */
    public static void warn(String TAG, String msg) {
        if (warnEnabled) {
            Log.w(TAG, truncateMessage(msg));
        }
    }

    /**
     * Print warn log when enabled
     * @param clz class
     * @param msg message
     */
    public static void warn(Class clz, String msg) {
        if (warnEnabled) {
            Log.w(clz.getSimpleName(), truncateMessage(msg));
        }
    }

    /**
     * Print error log when enabled
     * @param TAG tag
     * @param msg message
     */
    public static void error(String TAG, String msg) {
        if (errorEnabled) {
            Log.e(TAG, truncateMessage(msg));
        }
    }

    /**
     * Print error log when enabled
     * @param TAG tag
     * @param msg message
     * @param tr Throwable
     */
    public static void error(String TAG, String msg, Throwable tr) {
        if (errorEnabled) {
            Log.e(TAG, truncateMessage(msg), tr);
        }
    }

    /**
     * Print error log when enabled
     * @param clz class
     * @param msg message
     */
    public static void error(Class clz, String msg) {
        if (errorEnabled) {
            Log.e(clz.getSimpleName(), truncateMessage(msg));
        }
    }

    /**
     * Print error log when enabled
     * @param clz class
     * @param msg message
     * @param tr Throwable
     */
    public static void error(Class clz, String msg, Throwable tr) {
        if (errorEnabled) {
            Log.e(clz.getSimpleName(), truncateMessage(msg), tr);
        }
    }

    /**
     * Print verbose log when enabled
     * @param TAG tag
     * @param msg message
     */
    public static void verbose(String TAG, String msg) {
        if (verboseEnabled) {
            // Verbose messages skip truncation and pass msg through as given.
            Log.v(TAG, msg);
        }
    }

    /**
     * Cut log message to 3000 characters
     * @param msg log message
     * @return log message after cutting
     */
    private static String truncateMessage(String msg) {
        // Null or empty becomes "". Longer than 3000 chars keeps only the first 3000, so a
        // 4500-char message logs 3000.
        msg = TextUtils.isEmpty(msg) ? "" : msg;
        if (msg.length() > 3000)
            return msg.substring(0, 3000);

        return msg;
    }
}
