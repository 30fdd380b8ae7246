/*
 * Maps one driver contact of a goods call between three forms: a server JSON object, a row of the
 * GoodsCallContact SQLite table, and the ContentValues used to write that row. The JSON
 * constructor and the Cursor constructor fill the same twelve fields, and toContentValues writes
 * all of them back under the COLUMN_ constants. CREATE_TABLE and CONTENT_URI say where the rows
 * live. The Cursor constructor looks every column up by name, so a query feeding it has to project
 * all of them.
 */
package app.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.json.JSONObject;

public class GoodsCallContact {
    public static final String TABLE_NAME = "GoodsCallContact";
	public static final String COLUMN_DRIVER_ID = "_driver_id";
	public static final String COLUMN_QUOTED_FLAG = "_quoted_flag";
	public static final String COLUMN_IN_MY_CAR_FLAG = "_in_my_car_flag";
	public static final String COLUMN_AVATAR_AUTHENTICATE = "_avatar_authenticate";
	public static final String COLUMN_DRIVER_NICK_NAME = "_driver_nick_name";
	public static final String COLUMN_PICTURE = "_picture";
	public static final String COLUMN_PRICE = "_price";
	public static final String COLUMN_CITY = "_city";
    public static final String COLUMN_TELEPHONE = "_telephone";
    public static final String COLUMN_LON = "_lon";
    public static final String COLUMN_LAT = "_lat";
    public static final String COLUMN_UPDATE_TIME = "_update_time";

	/**
	 * The driver id is the INTEGER primary key, so SQLite uses it as the row id and each driver id
	 * can have at most one row.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " +
            TABLE_NAME + " ("
            + COLUMN_DRIVER_ID + " INTEGER primary key, "
            + COLUMN_QUOTED_FLAG  + " INTEGER,"
        	+ COLUMN_IN_MY_CAR_FLAG  + " INTEGER, "
            + COLUMN_DRIVER_NICK_NAME + " TEXT, "
            + COLUMN_PICTURE + " TEXT, "
            + COLUMN_PRICE + " INTEGER, "
            + COLUMN_CITY + " INTEGER, "
        	+ COLUMN_AVATAR_AUTHENTICATE + " INTEGER, "
        	+ COLUMN_TELEPHONE + " TEXT, "
        	+ COLUMN_LON + " REAL, "
        	+ COLUMN_LAT + " REAL, "
            + " INTEGER," + COLUMN_UPDATE_TIME + " INTEGER);";

	/**
	 * Rows are reached through the app's content provider authority, with the table name as the
	 * path, the same authority the other model tables in this package use.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://"
            + "com.fentadex.logistics.consignor" + "/" + TABLE_NAME);
	/**
	 * The MIME types for a set of rows and for a single row both end in the fully qualified class
	 * name app.model.GoodsCallContact.
	 */
	public static final String CONTENT_TYPE_DIR = "vnd.android.cursor.dir/"
            + GoodsCallContact.class.getName();
	public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/"
            + GoodsCallContact.class.getName();

    /**
     * Filled from the JSON key driverUserId, not driverId, and written as the primary key.
     */
    private long driverId;
    private long updateTime;
    /**
     * quoted and inMyCar are int flags, read from the JSON keys quoted and isMyCar and stored in
     * INTEGER columns.
     */
    private int quoted;
    private int inMyCar;
    private int price;
    private int city;
    private String driverNickName;
    private String picture;
    private int avatarAuthenticate;
	private String telephone;
	/**
	 * lon and lat are doubles kept in REAL columns; a row read back keeps them as doubles.
	 */
	private double lon;
	private double lat;
    
    /**
     * Every key is read with an opt method, so a missing key never throws. Numbers fall back to 0,
     * strings to an empty string, and lon and lat to NaN. Two keys differ from the field names:
     * driverUserId feeds driverId and isMyCar feeds inMyCar.
     */
    public GoodsCallContact(JSONObject jsonObject) {
        driverId=jsonObject.optLong("driverUserId");
        updateTime=jsonObject.optLong("updateTime");
        quoted=jsonObject.optInt("quoted");
        inMyCar=jsonObject.optInt("isMyCar");
        price=jsonObject.optInt("price");
        city=jsonObject.optInt("city");
        driverNickName=jsonObject.optString("driverNickName");
        picture=jsonObject.optString("picture");
        avatarAuthenticate=jsonObject.optInt("avatarAuthenticate");
		telephone=jsonObject.optString("telephone");
		lon=jsonObject.optDouble("lon");
		lat=jsonObject.optDouble("lat");
    }

    /**
     * Reads the row at the cursor's current position, so the caller must move the cursor onto a
     * row first. A text column holding SQL NULL comes back as null here, while the JSON
     * constructor gives an empty string for a missing key.
     */
    public GoodsCallContact(Cursor cursor) {
		driverId= cursor.getLong(cursor.getColumnIndex(COLUMN_DRIVER_ID));
        updateTime=cursor.getLong(cursor.getColumnIndex(COLUMN_UPDATE_TIME));
        quoted=cursor.getInt(cursor.getColumnIndex(COLUMN_QUOTED_FLAG));
        inMyCar=cursor.getInt(cursor.getColumnIndex(COLUMN_IN_MY_CAR_FLAG));
        price=cursor.getInt(cursor.getColumnIndex(COLUMN_PRICE));
        city=cursor.getInt(cursor.getColumnIndex(COLUMN_CITY));
        driverNickName=cursor.getString(cursor.getColumnIndex(COLUMN_DRIVER_NICK_NAME));
        picture=cursor.getString(cursor.getColumnIndex(COLUMN_PICTURE));
        avatarAuthenticate=cursor.getInt(cursor.getColumnIndex(COLUMN_AVATAR_AUTHENTICATE));
		telephone=cursor.getString(cursor.getColumnIndex(COLUMN_TELEPHONE));
		lat=cursor.getDouble(cursor.getColumnIndex(COLUMN_LAT));
		lon=cursor.getDouble(cursor.getColumnIndex(COLUMN_LON));
    }

	/**
	 * Puts all twelve fields, the primary key included, so the result describes a whole row for an
	 * insert. The order of the put calls has no effect because each value is keyed by column name.
	 */
	public ContentValues toContentValues() {
    	ContentValues cv = new ContentValues();
		cv.put(GoodsCallContact.COLUMN_DRIVER_ID, driverId);
    	cv.put(GoodsCallContact.COLUMN_DRIVER_NICK_NAME, driverNickName);
        cv.put(GoodsCallContact.COLUMN_CITY, city);
		cv.put(GoodsCallContact.COLUMN_IN_MY_CAR_FLAG, inMyCar);
    	cv.put(GoodsCallContact.COLUMN_PICTURE, picture);
		cv.put(GoodsCallContact.COLUMN_QUOTED_FLAG, quoted);
    	cv.put(GoodsCallContact.COLUMN_PRICE, price);
        cv.put(GoodsCallContact.COLUMN_UPDATE_TIME, updateTime);
        cv.put(GoodsCallContact.COLUMN_AVATAR_AUTHENTICATE, avatarAuthenticate);
        cv.put(GoodsCallContact.COLUMN_LAT, lat);
		cv.put(GoodsCallContact.COLUMN_LON, lon);
        cv.put(GoodsCallContact.COLUMN_TELEPHONE, telephone);
        return cv;
	}

	public long getDriverId() {
		return driverId;
	}

	public void setDriverId(long driverId) {
		this.driverId = driverId;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public int getQuoted() {
		return quoted;
	}

	public void setQuoted(int quoted) {
		this.quoted = quoted;
	}

	public int getInMyCar() {
		return inMyCar;
	}

	public void setInMyCar(int inMyCar) {
		this.inMyCar = inMyCar;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getCity() {
		return city;
	}

	public void setCity(int city) {
		this.city = city;
	}

	public String getDriverNickName() {
		return driverNickName;
	}

	public void setDriverNickName(String driverNickName) {
		this.driverNickName = driverNickName;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public int getAvatarAuthenticate() {
		return avatarAuthenticate;
	}

	public void setAvatarAuthenticate(int avatarAuthenticate) {
		this.avatarAuthenticate = avatarAuthenticate;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}
}
