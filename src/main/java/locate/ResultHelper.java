package locate;

import android.text.TextUtils;

/**
 * Reads the message of a LocateResult.
 */
public class ResultHelper {

    public static boolean isEmpty(LocateResult.LocateMessage message) {
        return message == null || TextUtils.isEmpty(message.text);
    }

    /**
     * True when the driver has to enable locating; a message with show 1 is shown as it is.
     */
    public static boolean isNeedEnable(LocateResult.LocateMessage message) {
        return message == null || message.show != 1;
    }

    public static String message(LocateResult.LocateMessage message) {
        return message == null ? "" : message.text;
    }
}
