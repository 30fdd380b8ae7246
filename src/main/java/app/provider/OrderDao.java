/*
 * Persists and reads order data in three places: order list rows (DealItem), per-order details
 * (DealInfo) and carrier order records (CarrierDealInfoModel). Update time lookups are limited to
 * the current AppPrefs user and return a sentinel when empty, while the cursor converters hand
 * back null for empty input. Inserts go one row per call, and updateDetailType changes only the
 * _type column of an order's detail rows.
 */
package app.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.model.AppPrefs;
import app.model.CarrierDealInfoModel;
import app.model.DealInfo;
import app.model.DealItem;
import app.util4.CursorUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OrderDao {
    private static OrderDao instance = new OrderDao();

    public static OrderDao getInstance() {
        return instance;
    }


    public void insertOrderList(Context context, List cargoOrders) {
        for (int i = 0; i < cargoOrders.size(); i++) {
            DealItem item = (DealItem) cargoOrders.get(i);
            insertOrder(context, item);
        }
    }

    public void insertOrder(Context context, DealItem cargoOrder) {
        context.getContentResolver().insert(DealItem.contentUri, cargoOrder.toContentValues());
    }

    public long getLatestUpdateTime(Context context) {
        // Long.MIN_VALUE signals that the current user has no order rows.
        long updateTime = Long.MIN_VALUE;

        Cursor cursor = context.getContentResolver().query(
                DealItem.contentUri,
                new String[]{"_update_time"},
                "_owner_id=?",
                new String[]{"" + AppPrefs.getUserId()},
                "_update_time DESC");

        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                updateTime = cursor.getLong(cursor.getColumnIndex("_update_time"));
            }
        }

        CursorUtils.close(cursor);
        return updateTime;
    }

    public long getEarliestUpdateTime(Context context) {
        long updateTime = Long.MIN_VALUE;

        // The query sorts descending and moveToLast reads the final row, so this yields the oldest
        // update time, or Long.MIN_VALUE when there are no rows.
        Cursor cursor = context.getContentResolver().query(
                DealItem.contentUri,
                new String[]{"_update_time"},
                "_owner_id=?",
                new String[]{"" + AppPrefs.getUserId()},
                "_update_time DESC");

        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToLast()) {
                updateTime = cursor.getLong(cursor.getColumnIndex("_update_time"));
            }
        }

        CursorUtils.close(cursor);
        return updateTime;
    }

    public boolean hasActiveOrder(Context context) {
        boolean hasUnfinishedOrder = false;

        // A null context skips the query and returns false.
        if (context != null) {
            Cursor cursor = context.getContentResolver().query(
                    DealItem.contentUri,
                    null,
                    "_cargo_order_status in(?,?) AND _type in (?,?) AND _owner_id=?",
                    new String[]{"1", "5", "4", "7", "" + AppPrefs.getUserId()},
                    null);

            if (cursor != null && cursor.getCount() > 0) {
                hasUnfinishedOrder = true;
            }
            CursorUtils.close(cursor);
            // Even with a matching order, the result is true only when the current user type is 2.
            if (hasUnfinishedOrder && AppPrefs.getUserType() == 2) {
                return true;
            } else {
                return false;
            }
        }

        return hasUnfinishedOrder;
    }

    public long getOrderUpdateTime(Context context, long orderId) {
        long updateTime = 0;
        // Reads the newest detail update time for one order, or 0 when it has no detail row; this
        // sentinel differs from the Long.MIN_VALUE used by the list methods.
        Cursor cursor = context.getContentResolver().query(
                DealInfo.contentUri,
                new String[]{"_update_time"},
                "_order_id=?",
                new String[]{"" + orderId},
                "_update_time DESC");

        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                updateTime = cursor.getLong(cursor.getColumnIndex("_update_time"));
            }
        }

        CursorUtils.close(cursor);
        return updateTime;
    }

    public void insertDetail(Context context, DealInfo detail) {
        context.getContentResolver().insert(DealInfo.contentUri, detail.toContentValues());
    }

    /**
     * Returns null for a null or empty cursor; the cursor is not closed here.
     */
    public List toList(Cursor cursor) {
        List orderList = null;
        if (cursor != null && cursor.getCount() > 0) {
            orderList = new ArrayList();
            while (cursor.moveToNext()) {
                CarrierDealInfoModel order = new CarrierDealInfoModel(cursor);
                orderList.add(order);
            }
        }
        return orderList;
    }

    public List toLimitedList(Cursor cursor, int limit) {
        List orderList = null;
        if (cursor != null && cursor.getCount() > 0) {
            orderList = new ArrayList();
            // moveToNext is evaluated before the limit check, so with limit 3 and 5 rows the loop
            // adds 3 items but leaves the cursor on the fourth row.
            for (int i = 0; cursor.moveToNext() && i < limit; i++) {
                CarrierDealInfoModel order = new CarrierDealInfoModel(cursor);
                orderList.add(order);
            }
        }

        return orderList;
    }

    public void insertItems(Context context, List cargoOrders) {
        for (Iterator itor = cargoOrders.listIterator(); itor.hasNext(); ) {
            CarrierDealInfoModel item = (CarrierDealInfoModel) itor.next();
            context.getContentResolver().insert(CarrierDealInfoModel.CONTENT_URI, item.toContentValues());
        }
    }

    public void insertDetailIfPresent(Context context, DealInfo detail) {
        // A null detail is ignored instead of being passed to insertDetail.
        if (detail != null) {
            this.insertDetail(context, detail);
        }
    }

    public void updateDetailType(Context context, long orderId, int type) {
        // Only _type is put into the values, so the other columns of the matching rows stay
        // unchanged; every detail row with that _order_id is updated.
        ContentValues values = new ContentValues();
        values.put("_type", type);
        context.getContentResolver().update(DealInfo.contentUri, values, "_order_id=?", new String[]{"" + orderId});
    }
}
