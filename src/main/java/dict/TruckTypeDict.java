package dict;

import com.fentadex.logistics.consignor.LogisticsConsignorApplication;
import com.fentadex.logistics.consignor.R;

/**
 * 车型：码是 R.array.trucks_type_old 的下标。
 */
public class TruckTypeDict extends NamedDict {

    private static TruckTypeDict instance;

    private TruckTypeDict(String[] names) {
        super(indexes(names.length), names);
    }

    private static int[] indexes(int count) {
        int[] keys = new int[count];
        for (int i = 0; i < count; i++) {
            keys[i] = i;
        }
        return keys;
    }

    public static synchronized TruckTypeDict getInstance() {
        if (instance == null) {
            instance = new TruckTypeDict(LogisticsConsignorApplication.getInstance().getResources()
                    .getStringArray(R.array.trucks_type_old));
        }
        return instance;
    }
}
