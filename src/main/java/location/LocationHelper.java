package location;

/**
 * Reads the locate status of an order's truck.
 */
public class LocationHelper {

    /** 车主尚未授权定位 */
    public static final int STATUS_NOT_ENABLED = 0;
    public static final int STATUS_LOCATED = 1;
    public static final int STATUS_LOCATING = 2;
    public static final int STATUS_FAILED = 3;

    public static boolean isLocated(int status) {
        return status == STATUS_LOCATED;
    }

    public static boolean hasTip(int status) {
        return getTip(status) != null;
    }

    /**
     * null for the statuses that have no tip (located, not enabled).
     */
    public static String getTip(int status) {
        switch (status) {
            case STATUS_LOCATING:
                return "正在获取车辆位置，请稍后再试";
            case STATUS_FAILED:
                return "暂时无法获取车辆位置";
            default:
                return null;
        }
    }
}
