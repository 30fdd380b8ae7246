/*
 * Maps one user position between a JSON object, a row of the Position table and the ContentValues
 * written for that row. JSON coordinates pass through GpsCoordinateConverter before they are kept,
 * so instances built from JSON hold converted coordinates. The Cursor constructor and
 * toContentValues read and write those stored values without converting them again. A third
 * constructor takes every field directly.
 */
package app.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import app.util4.GpsCoordinateConverter;

import com.baidu.mapapi.model.LatLng;

import org.json.JSONException;
import org.json.JSONObject;

public class Position {

    public static final String TABLE_NAME = "Position";

    public static final String ID = "_id";

    public static final String USER_ID = "_user_id";

    public static final String LAT = "_lat";

    public static final String LON = "_lon";

    public static final String UPDATE_TIME = "_update_time";

    public static final String LOCATION = "_location";

    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + ID + " INTEGER primary key, "
            + USER_ID + " INTEGER,"
            + LON + " INTEGER,"
            + LAT + " INTEGER,"
            + UPDATE_TIME + " INTEGER,"
            + LOCATION + " INTEGER"
            + ");";

    public static final Uri CONTENT_URI = Uri.parse("content://com.fentadex.logistics.consignor/" + TABLE_NAME);
    public static final String CONTENT_TYPE_DIR = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + Position.class.getName();
    public static final String CONTENT_TYPE_ITEM = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + Position.class.getName();

    
    private long id;
    
    private long userId;

    private double lat;

    private double lon;

    private long updateTime;
    
    private int location;

    
    
    /**
     * Reads id, userId, updateTime and location strictly, so a missing one throws JSONException.
     * Latitude and longitude are read leniently: a missing key gives NaN, which is still passed to
     * the converter.
     */
    public Position(JSONObject jsonObject) throws JSONException {
        super();
        id = jsonObject.getLong("id");
        userId = jsonObject.getLong("userId");
        updateTime = jsonObject.getLong("updateTime");
        double slat = jsonObject.optDouble("lat");
        double slng = jsonObject.optDouble("lon");
        // The converter takes and returns a LatLng. Only the returned latitude and longitude are
        // copied into the fields, so the raw JSON values are not kept.
        LatLng temp = GpsCoordinateConverter.convert(new LatLng(slat, slng));
        lat=temp.latitude;
        lon= temp.longitude;
        location = jsonObject.getInt("location");
    }

    
    
    /**
     * Stores the values exactly as given, with no coordinate conversion, so callers must pass
     * coordinates already in the form that lat and lon hold.
     */
    public Position(long id, long userId, long updateTime, double lat, double lon, int location) {
        super();
        this.id = id;
        this.userId = userId;
        this.updateTime = updateTime;
        this.lat = lat;
        this.lon = lon;
        this.location = location;
    }



    /**
     * Reads the row the cursor is positioned on; each column is found by name, so the projection
     * must include all six.
     */
    public Position(Cursor cursor) {
        super();
        id = cursor.getLong(cursor.getColumnIndex(ID));
        userId = cursor.getLong(cursor.getColumnIndex(USER_ID));
        lat = cursor.getDouble(cursor.getColumnIndex(LAT));
        lon = cursor.getDouble(cursor.getColumnIndex(LON));
        updateTime = cursor.getLong(cursor.getColumnIndex(UPDATE_TIME));
        location = cursor.getInt(cursor.getColumnIndex(LOCATION));
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    /**
     * Includes ID, so the values address that primary key; inserting a row whose id already exists
     * conflicts with it.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(ID, id);
        values.put(USER_ID, userId);
        values.put(LAT, lat);
        values.put(LON, lon);
        values.put(LOCATION, location);
        values.put(UPDATE_TIME, updateTime);
        return values;
    }
}
