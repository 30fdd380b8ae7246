/*
 * Writes and reads Friend rows through the content resolver and turns cursors into Friend lists.
 * Single-friend lookups are limited to the signed-in owner taken from AppPrefs. The bulk path
 * gathers every friend's ContentValues first, so the provider gets one bulkInsert call, which a
 * TimeTracker times.
 */
package app.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.model.AppPrefs;
import app.model.Friend;
import app.model.Position;
import app.util4.CursorUtils;
import app.util4.TimeTracker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FriendDao {
    private static FriendDao instance = new FriendDao();

    public static FriendDao getInstance() {
        return instance;
    }

    /**
     * 使用批量方式插入好友数据
     */
    public void insertFriendsInBulk(Context context, List friends) {
        TimeTracker timeTracker = new TimeTracker();
        timeTracker.start("insert friends by bulk!");
        // All the values are built before the single bulkInsert; an empty list still makes the
        // call, with a zero-length array.
        ArrayList contentValuesList = new ArrayList();

        for (Iterator iterator = friends.iterator(); iterator.hasNext(); ) {
            Friend friend = (Friend) iterator.next();
            contentValuesList.add(friend.toContentValues());
        }

        ContentValues[] contentValues = (ContentValues[]) contentValuesList.toArray(new ContentValues[0]);
        bulkInsertFriends(context, contentValues);
        timeTracker.stop();
    }

    public void insertFriend(Context context, Friend friend) {
        context.getContentResolver().insert(Friend.CONTENT_URI, friend.toContentValues());
    }

    public void bulkInsertFriends(Context context, ContentValues[] contentValues) {
        context.getContentResolver().bulkInsert(Friend.CONTENT_URI, contentValues);
    }

    public Friend getFriend(Context context, long friendId) {
        Friend friend = null;
        // Both the friend id and the current user as owner must match, so another account's copy
        // of the same friend is not returned.
        Cursor cursor = context.getContentResolver().query(Friend.CONTENT_URI, null,
                "_id=? AND _owner_id=?",
                new String[]{"" + friendId, "" + AppPrefs.getUserId()},
                null);

        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToNext()) {
                friend = new Friend(cursor);
            }
        }

        CursorUtils.close(cursor);
        return friend;
    }

    /**
     * Returns an empty list, never null, for a null or empty cursor; the cursor is left open.
     */
    public List toFriendList(Cursor cursor) {
        List friends = new ArrayList();
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                friends.add(new Friend(cursor));
            }
        }

        return friends;
    }

    public long getLatestUpdateTimeByUser(Context context, long userId) {
        long updateTime = 0L;

        // Reads Position rows for the given user, newest _update_time first, and returns that
        // time, or 0 when there is none.
        Cursor cursor = context.getContentResolver().query(Position.CONTENT_URI, null,
                "_user_id=?",
                new String[]{"" + userId},
                "_update_time DESC");
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                updateTime = cursor.getLong(cursor.getColumnIndex("_update_time"));
                // The cursor is closed on both return paths.
                CursorUtils.close(cursor);
                return updateTime;
            }
        }

        CursorUtils.close(cursor);
        return updateTime;
    }

}
