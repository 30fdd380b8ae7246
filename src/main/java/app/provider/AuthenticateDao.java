/*
 * Looks up the newest _update_time stored for an AuthenticateModel row, matched either by _id or
 * by _telephone. It returns 0 when no row matches or the cursor is null.
 */
package app.provider;

import android.content.Context;
import android.database.Cursor;

import app.model.AuthenticateModel;
import app.util4.CursorUtils;

public class AuthenticateDao {
    private static AuthenticateDao instance = new AuthenticateDao();

    public static AuthenticateDao getInstance() {
        return instance;
    }

    public long getUpdateTimeById(Context context, long id) {
        long updateTime = 0L;

        // Only the _update_time column is fetched; with the descending sort, moveToFirst lands on
        // the newest value.
        Cursor cursor = context.getContentResolver().query(
                AuthenticateModel.CONTENT_URI,
                new String[]{"_update_time"},
                "_id =?",
                new String[]{"" + id},
                "_update_time DESC");

        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                updateTime = cursor.getLong(cursor.getColumnIndex("_update_time"));
            }
        }
        CursorUtils.close(cursor);

        return updateTime;
    }

    public long getUpdateTimeByTelephone(Context context, String telephone) {
        long updateTime = 0L;

        // String concatenation turns a null telephone into the text "null", so such a call matches
        // rows holding that literal value.
        Cursor cursor = context.getContentResolver().query(
                AuthenticateModel.CONTENT_URI,
                new String[]{"_update_time"},
                "_telephone =?",
                new String[]{"" + telephone},
                "_update_time DESC");

        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                updateTime = cursor.getLong(cursor.getColumnIndex("_update_time"));
            }
        }
        CursorUtils.close(cursor);

        return updateTime;
    }
}
