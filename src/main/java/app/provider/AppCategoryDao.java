/*
 * Reads and writes app-category rows (InnerApp) through the content resolver. Lists are inserted
 * one row per item, and rows are deleted by category or all at once. Single categories or the
 * newest update time are read back. The query methods close their cursors through CursorUtils,
 * while toList leaves closing to the caller.
 */
package app.provider;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import app.model.InnerApp;
import app.util4.CursorUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppCategoryDao {
    private static AppCategoryDao instance = new AppCategoryDao();

    public static AppCategoryDao getInstance() {
        return instance;
    }

    /**
     * Walks from the cursor's current position to the end, adding one InnerApp per row; the cursor
     * must be non-null and stays open.
     */
    public List toList(Cursor cursor) {
        List items = new ArrayList();

        while (cursor.moveToNext()) {
            items.add(new InnerApp(cursor));
        }

        return items;
    }

    public void insertList(Context context, List appList) {
        for (Iterator iterator = appList.iterator(); iterator.hasNext(); ) {
            InnerApp app = (InnerApp) iterator.next();
            context.getContentResolver().insert(InnerApp.CONTENT_URI, app.toContentValues());
        }
    }

    /**
     * Sorting by _update_time descending makes the first row the newest, so its value is returned;
     * an empty table or a null cursor gives 0.
     */
    public long getLatestUpdateTime(Context context) {
        long updateTime = 0;
        Cursor updateTimeCursor = context.getContentResolver().query(InnerApp.CONTENT_URI, null, null, null,
                "_update_time DESC");
        if (updateTimeCursor != null && updateTimeCursor.getCount() > 0) {
            if (updateTimeCursor.moveToNext()) {
                updateTime = updateTimeCursor.getLong(updateTimeCursor.getColumnIndex("_update_time"));
            }
        }
        CursorUtils.close(updateTimeCursor);

        return updateTime;
    }

    /**
     * A null or empty category deletes every row of the table; otherwise only rows whose
     * _app_category_type equals it are deleted.
     */
    public void deleteByCategory(Context context, String category) {
        if (TextUtils.isEmpty(category)) {
            context.getContentResolver().delete(InnerApp.CONTENT_URI, null, null);
        } else {
            context.getContentResolver().delete(InnerApp.CONTENT_URI, "_app_category_type=?", new String[]{category});
        }
    }

    /**
     * 查询保险分类
     */
    public InnerApp getInsuranceCategory(Context context) {
        InnerApp insuranceApp = null;
        // Only the first matching row is turned into an InnerApp; null comes back when no row has
        // the category "insurance".
        Cursor cursor = context.getContentResolver().query(InnerApp.CONTENT_URI,
                null, "_app_category_type=?", new String[]{"insurance"}, null);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToNext()) {
                insuranceApp = new InnerApp(cursor);
            }
        }
        CursorUtils.close(cursor);
        return insuranceApp;
    }

    /**
     * 查询代办服务分类
     */
    public InnerApp getProxyCategory(Context context) {
        InnerApp insuranceApp = null;
        // Same lookup as the insurance one but with the category "proxy"; the result is null when
        // no row has it.
        Cursor cursor = context.getContentResolver().query(InnerApp.CONTENT_URI,
                null, "_app_category_type=?", new String[]{"proxy"}, null);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToNext()) {
                insuranceApp = new InnerApp(cursor);
            }
        }
        CursorUtils.close(cursor);
        return insuranceApp;
    }
}
