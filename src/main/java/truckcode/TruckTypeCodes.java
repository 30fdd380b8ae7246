package truckcode;

import com.fentadex.logistics.consignor.LogisticsConsignorApplication;
import com.fentadex.logistics.consignor.R;

/**
 * 车型码：R.array.trucks_type_old 的下标，0 为不限。
 */
public class TruckTypeCodes {

    public static CodeMap<Integer, String> getTruckTypeMap() {
        CodeMap<Integer, String> map = new CodeMap<>();
        String[] names = LogisticsConsignorApplication.getInstance().getResources()
                .getStringArray(R.array.trucks_type_old);
        for (int i = 0; i < names.length; i++) {
            map.put(i, names[i]);
        }
        return map;
    }
}
