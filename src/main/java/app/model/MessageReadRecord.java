/*
 * Stores the moment a given user read a given message. The MessageReadRecord table keys rows on
 * the pair of message id and user id, so each pair has at most one row. A record is built from the
 * three-argument constructor or from a Cursor and is written back through toContentValues.
 */
package app.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * 消息已读记录
 */
public class MessageReadRecord {

    public static final String TABLE_NAME = "MessageReadRecord";
    public static final String COLUMN_MESSAGE_ID = "_message_id";
    public static final String COLUMN_USER_ID = "_user_id";
    public static final String COLUMN_READ_TIME = "_read_time";
    /**
     * Composite primary key on the message id and the user id: one message can have one row per
     * user, and a second row for the same pair conflicts with the first.
     */
    public static final String CREATE_TABLE = " CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME + "(" + COLUMN_MESSAGE_ID + " INTEGER," + COLUMN_USER_ID
            + " INTEGER," + COLUMN_READ_TIME + " INTEGER, primary key (" + COLUMN_MESSAGE_ID
            + "," + COLUMN_USER_ID + "))";
    /**
     * Uses the same provider authority as the other model tables in this package.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://"
            + "com.fentadex.logistics.consignor" + "/" + TABLE_NAME);
    public static final String CONTENT_TYPE_DIR = "vnd.android.cursor.dir/"
            + MessageReadRecord.class.getName();
    public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/"
            + MessageReadRecord.class.getName();

    /**
     * The fields are public as well as having getters and setters, so any class can change them
     * directly.
     */
    public long messageId;
    public long userId;
    public long readTime;

    public MessageReadRecord(long messageId, long userId, long readTime) {
        this.messageId = messageId;
        this.userId = userId;
        this.readTime = readTime;
    }

    /**
     * The cursor must already be on a row and must project all three columns, which are looked up
     * by name.
     */
    public MessageReadRecord(Cursor cursor) {
        messageId = cursor.getLong(cursor.getColumnIndex(COLUMN_MESSAGE_ID));
        userId = cursor.getLong(cursor.getColumnIndex(COLUMN_USER_ID));
        readTime = cursor.getLong(cursor.getColumnIndex(COLUMN_READ_TIME));
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getReadTime() {
        return readTime;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }

    /**
     * Writes both key columns and the read time, so the values describe a complete row.
     */
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put(MessageReadRecord.COLUMN_MESSAGE_ID, messageId);
        cv.put(MessageReadRecord.COLUMN_USER_ID, userId);
        cv.put(MessageReadRecord.COLUMN_READ_TIME, readTime);
        return cv;
    }
}
