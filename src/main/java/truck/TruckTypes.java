package truck;

import com.fentadex.logistics.consignor.LogisticsConsignorApplication;
import com.fentadex.logistics.consignor.R;

/**
 * 车型：车型码是 R.array.trucks_type_old 的下标，0 为不限。
 */
public class TruckTypes {

    private static String[] names() {
        return LogisticsConsignorApplication.getInstance().getResources().getStringArray(R.array.trucks_type_old);
    }

    /**
     * A code outside the array counts as not valid.
     */
    public static boolean isValidType(int truckType) {
        return truckType >= 0 && truckType < names().length;
    }

    /**
     * 车型名称；无效的车型码为"其他"。
     */
    public static String getName(int truckType) {
        return isValidType(truckType) ? names()[truckType] : "其他";
    }
}
