/*
 * Returns the newest _update_time of the SimpleCache rows matching a fixed _name argument, or 0
 * when the cursor is null or has no rows. The cursor is closed in a finally block, so a failed
 * read still releases it.
 */
package app.provider;

import android.content.Context;
import android.database.Cursor;

import app.model.SimpleCache;

public class ConfigDao {
    private static ConfigDao instance = new ConfigDao();

    public static ConfigDao getInstance() {
        return instance;
    }

    public long getLatestConfigUpdateTime(Context context) {
        Cursor updateTimeCursor = context.getContentResolver().query(SimpleCache.CONTENT_URI,
                new String[]{"_update_time"},
                "_name=?", new String[]{""},
                "_update_time DESC ");

        long updateTime = 0L;
        if (updateTimeCursor == null) {
            return updateTime;
        }
        try {
            if (updateTimeCursor.moveToNext()) {
                updateTime = updateTimeCursor.getLong(updateTimeCursor.getColumnIndex("_update_time"));
            }
        } finally {
            updateTimeCursor.close();
        }

        return updateTime;
    }
}
