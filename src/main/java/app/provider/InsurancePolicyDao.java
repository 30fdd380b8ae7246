/*
 * Reads and writes insurance policy rows (InsurancePolicyItem). Lists are inserted one row at a
 * time, cursors are turned into item lists, and the newest _update_time for the current AppPrefs
 * user is looked up.
 */
package app.provider;

import android.content.Context;
import android.database.Cursor;

import app.model.AppPrefs;
import app.model.InsurancePolicyItem;
import app.util4.CursorUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InsurancePolicyDao {
    private static InsurancePolicyDao instance = new InsurancePolicyDao();

    public static InsurancePolicyDao getInstance() {
        return instance;
    }

    /**
     * Iterates from the cursor's current position to the end; the cursor must be non-null and is
     * left open for the caller to close.
     */
    public List toList(Cursor policyCursor) {
        List items = new ArrayList();
        while (policyCursor.moveToNext()) {
            items.add(new InsurancePolicyItem(policyCursor));
        }
        return items;
    }

    public long getLatestUpdateTime(Context context) {
        long updateTime = 0L;

        // Only rows owned by the current user count; with the descending sort the first row holds
        // the newest time, and 0 is returned when the user has none.
        Cursor updateTimeCursor = context.getContentResolver().query(InsurancePolicyItem.CONTENT_URI,
                new String[]{"_update_time"},
                "_owner_id=?",
                new String[]{"" + AppPrefs.getUserId()},
                "_update_time DESC");

        if (updateTimeCursor != null && updateTimeCursor.getCount() > 0) {
            if (updateTimeCursor.moveToNext()) {
                updateTime = updateTimeCursor.getLong(updateTimeCursor.getColumnIndex("_update_time"));
            }
        }
        CursorUtils.close(updateTimeCursor);

        return updateTime;
    }

    public void insertList(Context context, List insuranceRecords) {
        for (Iterator iterator = insuranceRecords.iterator(); iterator.hasNext(); ) {
            InsurancePolicyItem record = (InsurancePolicyItem) iterator.next();
            context.getContentResolver().insert(InsurancePolicyItem.CONTENT_URI, record.toContentValues());
        }
    }
}
