package smslocate;

/**
 * Reads the outcome code of a precise locate by SMS.
 */
public class SmsHelper {

    public static final int CODE_SUCCESS = 1;
    public static final int CODE_UNAVAILABLE = -17;
    public static final int CODE_NO_TIMES = -18;

    public static boolean isSuccess(int resultCode) {
        return resultCode == CODE_SUCCESS;
    }

    public static String errorMessage(int resultCode) {
        switch (resultCode) {
            case CODE_UNAVAILABLE:
                return "此功能暂时不可用！";
            case CODE_NO_TIMES:
                return "您的精准定位次数已用完";
            default:
                return "精准定位失败";
        }
    }
}
