/*
 * Reads City rows, either as the newest UpdateTime in the table or as the whole cursor converted
 * to City objects and sorted by id with EntryIdComparator.
 */
package app.provider;

import android.content.Context;
import android.database.Cursor;

import app.confirm.City;
import app.util4.CursorUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SortedEntryDao {
    private static SortedEntryDao instance = new SortedEntryDao();

    public static SortedEntryDao getInstance() {
        return instance;
    }

    public long getLatestUpdateTime(Context context) {
        long updateTime = 0L;

        // This table's column is UpdateTime, without a leading underscore; 0 is returned for an
        // empty table or a null cursor.
        Cursor updateTimeCursor = context.getContentResolver().query(City.contentUri, null, null, null,
                "UpdateTime DESC ");

        if (updateTimeCursor != null && updateTimeCursor.moveToNext()) {
            updateTime = updateTimeCursor.getLong(updateTimeCursor.getColumnIndex("UpdateTime"));
        }
        CursorUtils.close(updateTimeCursor);

        return updateTime;
    }

    /**
     * Returns null for a null or empty cursor; otherwise the rows are sorted by string id after
     * loading, so the cursor's order does not matter.
     */
    public static List toSortedList(Cursor cursor) {
        List entries = null;

        if (cursor != null && cursor.getCount() > 0) {
            entries = new ArrayList();
            while (cursor.moveToNext()) {
                entries.add(SortedEntryDao.toEntry(cursor));
            }

            Collections.sort(entries, new EntryIdComparator());
        }

        return entries;
    }

    public static City toEntry(Cursor cursor) {
        City entry = null;

        // Converts the current row only; a null or empty cursor gives null.
        if (cursor != null && cursor.getCount() > 0) {
            entry = new City(cursor);
        }
        return entry;
    }
}
