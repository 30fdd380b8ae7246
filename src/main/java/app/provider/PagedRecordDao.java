/*
 * Stores Promotion rows and reads them back a page at a time, newest first, with a separate query
 * for the latest update time.
 */
package app.provider;

import android.content.Context;
import android.database.Cursor;

import app.confirm.Promotion;
import app.util4.CursorUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PagedRecordDao {
    private static PagedRecordDao instance = new PagedRecordDao();

    public static PagedRecordDao getInstance() {
        return instance;
    }

    public void insertList(Context context, List promotionList) {
        for (Iterator iterator = promotionList.iterator(); iterator.hasNext(); ) {
            Promotion item = (Promotion) iterator.next();
            insertPromotion(context, item);
        }
    }

    public void insertPromotion(Context context, Promotion item) {
        context.getContentResolver().insert(Promotion.contentUri, item.toContentValues());
    }

    public ArrayList getPage(Context context, int offset, int limit) {
        // The paging clauses ride along in the sort order string; offset 20 and limit 10 give
        // "_update_time desc LIMIT 10 OFFSET 20", that is, rows 21 to 30.
        String filterSort = "_update_time desc LIMIT " + limit + " OFFSET " + offset;

        Cursor cursor = context.getContentResolver().query(Promotion.contentUri, null, null, null, filterSort);
        // An empty list, not null, comes back when the page has no rows.
        ArrayList page = new ArrayList();
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                page.add(new Promotion(cursor));
            }
        }

        CursorUtils.close(cursor);
        return page;
    }

    public long getLatestUpdateTime(Context context) {
        long time = 0L;

        // The max() aggregate yields a single row aliased "time", so the newest update time is
        // read from its first row; a null cursor gives 0.
        Cursor cursor = context.getContentResolver().query(Promotion.contentUri, new String[]{"max(_update_time) as time"}, null, null, null);
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            time = cursor.getLong(cursor.getColumnIndex("time"));
            CursorUtils.close(cursor);
        } else {
            CursorUtils.close(cursor);
        }
        return time;
    }
}
