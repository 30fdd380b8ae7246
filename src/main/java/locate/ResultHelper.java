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
     * True when the message is to be shown as it is; otherwise the driver has to enable locating.
     */
    public static boolean isNeedEnable(LocateResult.LocateMessage message) {
        return message != null && message.show == 1;
    }

    public static String message(LocateResult.LocateMessage message) {
        return message == null ? "" : message.text;
    }
}
