/*
 * Records one supported city as an id, a type code and an update time, and converts it between
 * server JSON, a SQLite row and ContentValues. The city id is the row's primary key, so storing a
 * city again targets the same row.
 */
package app.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.json.JSONObject;

public class CitySupportedModel {
    private int cityId;
    private int cityType;
    private long updateTime;

    public static final String TABLE_NAME = "CitySupported";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_TYPE = "_type";
    public static final String COLUMN_UPDATE_TIME = "_update_time";
    /**
     * _id holds the city id. IF NOT EXISTS makes a repeated run a no-op on an existing table.
     */
    public static final String CREATE_TABLE_SQL = " CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
            + COLUMN_ID + " INTEGER PRIMARY KEY,"
            + COLUMN_TYPE + " INTEGER," + COLUMN_UPDATE_TIME + " INTEGER)";
    public static final Uri CONTENT_URI = Uri.parse("content://com.fentadex.logistics.consignor/CitySupported");
    public static final String CONTENT_TYPE_DIR = ContentResolver.CURSOR_DIR_BASE_TYPE
            + "/" + CitySupportedModel.class.getName();
    public static final String CONTENT_TYPE_ITEM = ContentResolver.CURSOR_ITEM_BASE_TYPE
            + "/" + CitySupportedModel.class.getName();

    /**
     * Builds a record from values already in hand, without JSON or a cursor.
     */
    public CitySupportedModel(int cityId, int cityType, long updateTime) {
        this.setCityId(cityId);
        this.setCityType(cityType);
        this.setUpdateTime(updateTime);
    }

    /**
     * Missing keys give 0, so a JSON object without an id maps to city id 0.
     */
    public CitySupportedModel(JSONObject jsonObject) {
        setCityId(jsonObject.optInt("id"));
        setCityType(jsonObject.optInt("type"));
        setUpdateTime(jsonObject.optLong("updateTime"));
    }

    /**
     * The cursor must be positioned on a row that includes all three columns.
     */
    public CitySupportedModel(Cursor c) {
        setCityId(c.getInt(c.getColumnIndex(COLUMN_ID)));
        setCityType(c.getInt(c.getColumnIndex(COLUMN_TYPE)));
        setUpdateTime(c.getLong(c.getColumnIndex(COLUMN_UPDATE_TIME)));
    }

    /**
     * Writes the three fields under the same columns the Cursor constructor reads back.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID, getCityId());
        values.put(COLUMN_TYPE, getCityType());
        values.put(COLUMN_UPDATE_TIME, getUpdateTime());
        return values;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getCityType() {
        return cityType;
    }

    public void setCityType(int cityType) {
        this.cityType = cityType;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
