/*
 * Records that a message was read, and returns the ids of the messages the given user read within
 * the last three days.
 */
package app.provider;

import android.content.Context;
import android.database.Cursor;

import app.model.MessageReadRecord;
import app.util4.CursorUtils;

import java.util.Calendar;
import java.util.HashSet;

public class ReadStatusDao {
    private static ReadStatusDao instance = new ReadStatusDao();

    public static ReadStatusDao getInstance() {
        return instance;
    }

    public void insertRecord(Context context, MessageReadRecord record) {
        context.getContentResolver().insert(MessageReadRecord.CONTENT_URI, record.toContentValues());
    }

    public HashSet getReadMessageIds(Context context, long userId) {
        Calendar calendar = Calendar.getInstance();
        // The cutoff is now minus three days, so a record read four days ago is excluded and one
        // read yesterday is included.
        calendar.add(Calendar.DAY_OF_YEAR, -3);

        HashSet messageIds = new HashSet();
        Cursor cursor = context.getContentResolver().query(MessageReadRecord.CONTENT_URI,
                new String[]{"_message_id"},
                "_user_id=? AND _read_time>?",
                new String[]{"" + userId, "" + calendar.getTimeInMillis()}, null);

        // Ids are collected as Long into a set, so several read records for one message count
        // once; an empty set means none were read.
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                messageIds.add(cursor.getLong(cursor.getColumnIndex("_message_id")));
            }
        }

        CursorUtils.close(cursor);
        return messageIds;
    }
}
