package com.fentadex.logistics.consignor.uis.frequentgoods;

import android.database.Cursor;

import com.fentadex.logistics.consignor.model.FrequentGoods;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the FREQUENT_GOODS table as FrequentGoods; a null cursor gives an empty list.
 */
class FrequentGoodsCursorParser {

    static List<FrequentGoods> parse(Cursor cursor) {
        List<FrequentGoods> list = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                list.add(new FrequentGoods(cursor));
            } while (cursor.moveToNext());
        }
        return list;
    }
}
