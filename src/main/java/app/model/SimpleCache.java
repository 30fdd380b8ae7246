/*
 * Stores named values as rows of the SimpleCache table; each row is keyed by a text name and has
 * three data slots and an update time. An instance is filled from a cursor row or through setters,
 * and toContentValues writes it back under the same column constants. Because NAME is the primary
 * key, the table holds at most one row per name.
 */
package app.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public class SimpleCache {

    public static final String TABLE_NAME = "SimpleCache";

    public static final String NAME = "_name";
    
    public static final String UPDATE_TIME = "_update_time";

    /**
     * DATA1 to DATA3 have no leading underscore, unlike the other column names, so queries should
     * use these constants rather than guess the names.
     */
    public static final String DATA1 = "data1";

    public static final String DATA2 = "data2";
    
    public static final String DATA3 = "data3";
    
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + NAME + " TEXT primary key, "
            + UPDATE_TIME + " INTEGER,"
            + DATA1 + " INTEGER,"
            + DATA2 + " TEXT,"
            + DATA3 + " TEXT"
            + ");";

    public static final Uri CONTENT_URI = Uri.parse("content://com.fentadex.logistics.consignor/" + TABLE_NAME);
    public static final String CONTENT_TYPE_DIR = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + SimpleCache.class.getName();
    public static final String CONTENT_TYPE_ITEM = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + SimpleCache.class.getName();

    private String name;
    
    private String data1;

    private String data2;

    private String data3;
    
    private long updateTime;
    
    
    
    public SimpleCache() {
    }

    /**
     * Reads the current cursor row by column name. All three data slots are read as Strings, so a
     * NULL slot gives null.
     */
    public SimpleCache(Cursor cursor) {
        super();
        this.name = cursor.getString(cursor.getColumnIndex(NAME));
        this.data1 = cursor.getString(cursor.getColumnIndex(DATA1));
        this.data2 = cursor.getString(cursor.getColumnIndex(DATA2));
        this.data3 = cursor.getString(cursor.getColumnIndex(DATA3));
        this.updateTime = cursor.getLong(cursor.getColumnIndex(UPDATE_TIME));
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getData1() {
        return data1;
    }

    public void setData1(String data1) {
        this.data1 = data1;
    }

    public String getData2() {
        return data2;
    }

    public void setData2(String data2) {
        this.data2 = data2;
    }

    public String getData3() {
        return data3;
    }

    public void setData3(String data3) {
        this.data3 = data3;
    }

    /**
     * Also writes the name, so inserting a name that already exists conflicts with that row; to
     * change a cached value, update or replace the row by its name.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(NAME, name);
        values.put(DATA1, data1);
        values.put(DATA2, data2);
        values.put(DATA3, data3);
        values.put(UPDATE_TIME, updateTime);
        return values;
    }
}
