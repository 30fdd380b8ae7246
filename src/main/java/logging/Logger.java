package logging;

import android.util.Log;

/**
 * Debug log of the app. Messages with arguments are formatted with String.format.
 */
public class Logger {

    public enum Level {
        ALL, NONE
    }

    private static final String TAG = "Logger";

    private static Level level = Level.ALL;

    public static void setLevel(Level newLevel) {
        level = newLevel;
    }

    public static void log(String message, Object... args) {
        if (level == Level.ALL) {
            Log.d(TAG, format(message, args));
        }
    }

    public static void warn(String message, Object... args) {
        if (level == Level.ALL) {
            Log.w(TAG, format(message, args));
        }
    }

    private static String format(String message, Object... args) {
        return args == null || args.length == 0 ? message : String.format(message, args);
    }
}
