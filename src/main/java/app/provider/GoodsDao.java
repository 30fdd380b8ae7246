/*
 * Stores and reads goods in two tables. The user's own goods are Goods2 rows keyed by _goods_id
 * and filtered by owner, and nearby goods are Goods rows flagged by _is_near_by; GoodsCallContact
 * records are kept as well. Cursor converters build model lists; the lookup methods close their
 * cursors, the converters do not. updateGoodsStatus depends on getGoodsByGoodsId to read the full
 * row before writing it back.
 */
package app.provider;

import android.content.Context;
import android.database.Cursor;

import app.model.AppPrefs;
import app.model.Goods;
import app.model.Goods2;
import app.model.GoodsCallContact;
import app.util4.CursorUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GoodsDao {
    private static GoodsDao instance = new GoodsDao();

    public static GoodsDao getInstance() {
        return instance;
    }

    /**
     * 插入一条货源数据
     *
     * @param goods 要插入的货源数据
     */
    public boolean insertGoods(Context context, Goods2 goods) {
        // The result of insert is not checked, so this returns true whenever no exception is
        // thrown.
        context.getContentResolver().insert(Goods2.CONTENT_URI, goods.toContentValues());
        return true;
    }

    /**
     * 根据Id查询
     *
     * @param goodsId 要查询的货源id
     */
    public Goods2 getGoodsByGoodsId(Context context, long goodsId) {
        Goods2 goods = null;
        Cursor cursor = context.getContentResolver().query(Goods2.CONTENT_URI, null, "_goods_id=?", new String[]{"" + goodsId}, null);
        // Any exception while reading is printed and swallowed, leaving null as the result; the
        // finally block closes the cursor even on the early return.
        try {
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    goods = toGoods(cursor);
                    return goods;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CursorUtils.close(cursor);
        }
        return goods;
    }

    /**
     * Gives null, not an empty list, for a null or empty cursor, so callers must check for null.
     */
    public ArrayList toGoodsList(Cursor cursor) {
        ArrayList goodsList = null;
        if (cursor != null && cursor.getCount() > 0) {
            goodsList = new ArrayList();
            while (cursor.moveToNext()) {
                goodsList.add(new Goods2(cursor));
            }
        }
        return goodsList;
    }

    /**
     * Converts only the row the cursor currently points at and does not move the cursor.
     */
    public Goods2 toGoods(Cursor cursor) {
        Goods2 goods = null;
        if (cursor != null) {
            goods = new Goods2(cursor);
            if (goods != null) {
                return goods;
            }
        }
        return goods;
    }

    /**
     * Same null-on-empty contract as toGoodsList, but builds Goods objects for the nearby table.
     */
    public ArrayList toNearbyList(Cursor cursor) {
        ArrayList goodsList = null;
        if (cursor != null && cursor.getCount() > 0) {
            goodsList = new ArrayList();
            while (cursor.moveToNext()) {
                Goods nearbyGoods = new Goods(cursor);
                goodsList.add(nearbyGoods);
            }
        }
        return goodsList;
    }

    public long getLatestUpdateTime(Context context) {
        // Long.MIN_VALUE, not 0, marks "no rows for this owner", so callers comparing against the
        // result must treat that value separately.
        long updateTime = Long.MIN_VALUE;
        Cursor cursor = context.getContentResolver().query(Goods2.CONTENT_URI, null,
                "_owner_id=?",
                new String[]{"" + AppPrefs.getUserId()},
                "_update_time DESC");

        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                updateTime = cursor.getLong(cursor.getColumnIndex("_update_time"));
            }
        }

        if (cursor != null) {
            cursor.close();
        }
        return updateTime;
    }

    /**
     * 插入附近的货源数据
     */
    public void insertNearbyList(Context context, List nearbyGoodsList) {

        for (int i = 0; i < nearbyGoodsList.size(); i++) {
            Goods nearbyGoods = (Goods) nearbyGoodsList.get(i);
            this.insertNearby(context, nearbyGoods);
        }
    }

    /**
     * 插入单个附近的货源数据
     */
    public void insertNearby(Context context, Goods nearbyGoods) {
        context.getContentResolver().insert(Goods.CONTENT_URI, nearbyGoods.toContentValues());
    }

    /**
     * 按附近标记删除货源数据
     */
    public void deleteNearby(Context context,int isNearby) {
        // Deletes every nearby row whose flag equals isNearby; for example, passing 1 clears all
        // rows stored with _is_near_by 1.
        context.getContentResolver().delete(Goods.CONTENT_URI, "_is_near_by=?", new String[]{"" + isNearby});
    }

    /**
     * The whole row is re-read and written back with the new flag, so an unknown goodsId does
     * nothing and the other columns keep their stored values.
     */
    public void updateGoodsStatus(Context context, long goodsId, int flag) {
        Goods2 goods = this.getGoodsByGoodsId(context, goodsId);
        if (goods == null) {
            return;
        }
        goods.setFlag(flag);
        context.getContentResolver().update(Goods2.CONTENT_URI, goods.toContentValues(), "_goods_id=?", new String[]{"" + goodsId});
    }

    public void deleteAllGoods(Context context) {
        context.getContentResolver().delete(Goods2.CONTENT_URI, null, null);
    }

    /**
     * Unlike the goods converters, this returns an empty list for a null or empty cursor.
     */
    public List toRecordList(Cursor cursor) {
        List recordList = new ArrayList();
        if (cursor != null && cursor.getCount() > 0) {

            while (cursor.moveToNext()) {
                recordList.add(new GoodsCallContact(cursor));
            }
        }

        return recordList;
    }

    public void deleteAllRecords(Context context) {
        context.getContentResolver().delete(GoodsCallContact.CONTENT_URI, null, null);
    }

    public void insertRecords(Context context, List recordList) {
        for (Iterator itor = recordList.listIterator(); itor.hasNext(); ) {
            GoodsCallContact record = (GoodsCallContact) itor.next();
            context.getContentResolver().insert(GoodsCallContact.CONTENT_URI, record.toContentValues());
        }
    }

}
