package com.fentadex.logistics.consignor.cargo.choosecity;

import android.content.Context;
import android.database.Cursor;

import com.fentadex.commonbusiness.citychooser.CityInfo;
import com.fentadex.commonbusiness.citychooser.CityManager;
import com.fentadex.logistics.consignor.model.FrequentGoods;
import com.fentadex.logistics.consignor.model.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * The places the user has shipped from and to: the last start place and the starts and ends of
 * the user's stored goods, newest first, each place once.
 */
public class HistoryCityManager {

    private static final int MAX_SIZE = 9;

    private static HistoryCityManager instance;

    private final Context context;

    private HistoryCityManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized HistoryCityManager getInstance(Context context) {
        if (instance == null) {
            instance = new HistoryCityManager(context);
        }
        return instance;
    }

    public History getHistory() {
        List<Integer> starts = new ArrayList<>();
        List<Integer> ends = new ArrayList<>();
        addCode(starts, UserSession.getLastStartPlace());
        Cursor cursor = context.getContentResolver().query(FrequentGoods.CONTENT_URI,
                new String[]{FrequentGoods.COLUMN_START, FrequentGoods.COLUMN_END},
                FrequentGoods.COLUMN_OWNER_ID + "=?", new String[]{String.valueOf(UserSession.getUserId())},
                FrequentGoods.COLUMN_UPDATE_TIME + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    addCode(starts, cursor.getInt(0));
                    addCode(ends, cursor.getInt(1));
                }
            } finally {
                cursor.close();
            }
        }
        return new History(toCities(starts), toCities(ends));
    }

    private static void addCode(List<Integer> codes, int code) {
        if (code > 0 && !codes.contains(code) && codes.size() < MAX_SIZE) {
            codes.add(code);
        }
    }

    private List<CityInfo> toCities(List<Integer> codes) {
        List<CityInfo> cities = new ArrayList<>();
        CityManager cityManager = CityManager.getInstance(context);
        for (Integer code : codes) {
            CityInfo city = cityManager.getCity(code);
            if (city != null) {
                cities.add(city);
            }
        }
        return cities;
    }

    public static class History {
        private final List<CityInfo> startCityList;
        private final List<CityInfo> endCityList;

        History(List<CityInfo> startCityList, List<CityInfo> endCityList) {
            this.startCityList = startCityList;
            this.endCityList = endCityList;
        }

        public List<CityInfo> getStartCityList() {
            return startCityList;
        }

        public List<CityInfo> getEndCityList() {
            return endCityList;
        }
    }
}
