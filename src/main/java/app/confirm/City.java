package app.confirm;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.json.JSONObject;

/**
 * A row of the "city" table: the administrative code (the table's Id), its parent's code, the
 * full and the short name, the depth ("0" the whole country, "1" province, "2" city, "3" county),
 * the position and the time of the last update.
 */
public class City implements java.io.Serializable {
    public static final String TABLE_NAME = "city";
    public static final String COLUMN_ID = "Id";
    public static final String COLUMN_PARENT_ID = "ParentId";
    public static final String COLUMN_NAME = "Name";
    public static final String COLUMN_SHORT_NAME = "ShortName";
    public static final String COLUMN_DEEP = "Deep";
    public static final String COLUMN_LAT = "Lat";
    public static final String COLUMN_LNG = "Lng";
    public static final String COLUMN_UPDATE_TIME = "UpdateTime";
    public static final Uri contentUri = Uri.parse("content://com.fentadex.logistics.consignor/" + TABLE_NAME);
    public static final String contentType = ContentResolver.CURSOR_ITEM_BASE_TYPE
            + "/" + City.class.getName();

    private String id;
    private String parentId;
    private String name;
    private String displayName;
    private String deep;
    private double latitude;
    private double longitude;
    private long updateTime;

    public City(String id, String parentId, String name, String displayName, String deep,
            double latitude, double longitude) {
        this.id = id;
        this.parentId = parentId;
        this.name = name;
        this.displayName = displayName;
        this.deep = deep;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * The cursor must stand on a row of the city table.
     */
    public City(Cursor c) {
        id = c.getString(c.getColumnIndex(COLUMN_ID));
        parentId = c.getString(c.getColumnIndex(COLUMN_PARENT_ID));
        name = c.getString(c.getColumnIndex(COLUMN_NAME));
        displayName = c.getString(c.getColumnIndex(COLUMN_SHORT_NAME));
        deep = c.getString(c.getColumnIndex(COLUMN_DEEP));
        latitude = c.getDouble(c.getColumnIndex(COLUMN_LAT));
        longitude = c.getDouble(c.getColumnIndex(COLUMN_LNG));
        updateTime = c.getLong(c.getColumnIndex(COLUMN_UPDATE_TIME));
    }

    /**
     * One element of the server's city update list.
     */
    public City(JSONObject json) {
        id = json.optString("id");
        parentId = json.optString("parentId");
        name = json.optString("name");
        displayName = json.optString("shortName");
        deep = json.optString("deep");
        latitude = json.optDouble("lat", 0);
        longitude = json.optDouble("lng", 0);
        updateTime = json.optLong("updateTime");
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID, id);
        values.put(COLUMN_PARENT_ID, parentId);
        values.put(COLUMN_NAME, name);
        values.put(COLUMN_SHORT_NAME, displayName);
        values.put(COLUMN_DEEP, deep);
        values.put(COLUMN_LAT, latitude);
        values.put(COLUMN_LNG, longitude);
        values.put(COLUMN_UPDATE_TIME, updateTime);
        return values;
    }

    public String getId() {
        return id;
    }

    /**
     * The administrative code, by which the table keys its rows.
     */
    public String getCode() {
        return id;
    }

    public String getParentId() {
        return parentId;
    }

    public String getName() {
        return name;
    }

    /**
     * The short name shown in lists; the full name when the row has none.
     */
    public String getDisplayName() {
        return displayName == null || displayName.length() == 0 ? name : displayName;
    }

    public String getDeep() {
        return deep;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
