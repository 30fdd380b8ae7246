/*
 * Models a truck listing shown on the consignor side and moves it between server JSON, a Cursor
 * row of the Trucks table and ContentValues. The JSON constructor fills most fields and requires a
 * fixed set of keys, while the Cursor constructor and toContentValues cover all 23 columns, so
 * stored rows round-trip. requestId is never read from JSON: it comes only from a stored row or
 * setRequestId. A no-argument constructor allows building an instance field by field through the
 * setters.
 */
package app.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 托运端显示的车源
 */
public class Truck implements BaseColumns,Serializable {

	/**
	 * The same string names the SQL table and ends the CONTENT_URI.
	 */
	public static final String TABLE_NAME = "Trucks";
	/**
	 * 记录id
	 */
	public static final String ID = "_id";
	
	public static final String USER_ID = "_user_id";

	public static final String TRAVEL_TYPE = "_travel_type";
	/**
	 * 车额
	 */
	public static final String TRUCK_LOAD = "_truck_load";
	/**
	 * 车长
	 */
	public static final String TRUCK_LENGTH = "_truck_length";

	public static final String TRUCK_TYPE = "_truck_type";

	public static final String CONTACT = "_contact";
	public static final String TELEPHONE = "_telephone";
	public static final String TYPE = "_type";
	public static final String START = "_start";
	public static final String END = "_end";

	public static final String UPDATE_TIME = "_update_time";
	public static final String NUMBER = "_number";
	/**
	 * The stored column name is spelled "_tranfer". Queries must use this constant rather than a
	 * hand-typed name.
	 */
	public static final String TRANSFER = "_tranfer";
	/**
	 * The stored column name is spelled "_discription". As with TRANSFER, queries should go
	 * through the constant.
	 */
	public static final String DESCRIPTION = "_discription";
	public static final String PICTURE = "_picture";

	/**
	 * Holds the commonLines field, which is parsed from the JSON key "commonLines".
	 */
	public static final String ROUTINE_LINES = "_routine_lines";
	
	public static final String AUTH_FLAG ="_auth_flag";

	public static final String LATEST_CITY_CODE = "_latest_city_code";
	public static final String LATEST_LAT = "_latest_lat";
	public static final String LATEST_LON = "_latest_lon";
	public static final String IS_VOIP = "_is_voip";
	public static final String REQUEST_ID = "_request_id";

	/**
	 * An ORDER BY fragment that puts the most recently updated trucks first. Its spaces let it be
	 * concatenated into a clause directly.
	 */
	public static final String SORT_BY_UPDATE_TIME_DESC=UPDATE_TIME+" DESC ";

	/**
	 * SQLite ignores the width in INTEGER(1) and INTEGER(4) and gives those columns INTEGER
	 * affinity. Because _id is an INTEGER PRIMARY KEY, it aliases the rowid, so messageId is the
	 * row id and two trucks with the same messageId cannot both be stored.
	 */
	public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + " (" + ID + " INTEGER primary key, "
			+ TRAVEL_TYPE + " INTEGER(1)," + TRUCK_LOAD + " REAL, "
			+ TRUCK_LENGTH + " REAL, " + TRUCK_TYPE + " INTEGER(1)," + CONTACT
			+ " TEXT, " + TELEPHONE + " TEXT," + TYPE + " INTEGER(1)," + START
			+ " INTEGER(4)," + END + " INTEGER(4)," + UPDATE_TIME
			+ " INTEGER," + NUMBER + " TEXT," + TRANSFER + " TEXT,"
			+ DESCRIPTION + " TEXT," + PICTURE + " TEXT," + ROUTINE_LINES
			+ " TEXT," + LATEST_CITY_CODE + " INTEGER," +LATEST_LAT+" REAL,"+LATEST_LON+" REAL,"+AUTH_FLAG+" INTEGER,"+
            IS_VOIP+" INTEGER,"+REQUEST_ID+" TEXT,"+Truck.USER_ID+" INTEGER"+");";



	public static final Uri CONTENT_URI = Uri.parse("content://com.fentadex.logistics.consignor/"+TABLE_NAME);
	public static final String CONTENT_TYPE_DIR = "vnd.android.cursor.dir/" + Truck.class.getName();
	public static final String CONTENT_TYPE_ITEM =  "vnd.android.cursor.item/"+Truck.class.getName();

	private long messageId;
	private long updateTime;
	private int travelType;
	private int truckType;
	private int type;
	private int start;
	private int end;
	private String number;
	private String transfer;
	private double truckLoad;
	private double truckLength;
	private String description;
	private String picture;
	private String commonLines;

	private String contact;
	private String telephone;
	
	private int authFlag;
	private long userId;

	private int latestCityCode;
	private double latestLat;
	private double latestLon;
	private int isVoip;
	private String requestId;

	/**
	 * Leaves every number at 0 and every string at null until the setters fill them.
	 */
	public Truck(){}

	/**
	 * updateTime through commonLines use get* calls and throw when a key is missing or mistyped.
	 * Some JSON keys differ from the fields: "city" feeds latestCityCode, and "lastLat" and
	 * "lastLon" feed the coordinates.
	 */
	public Truck(JSONObject json) throws Exception {
		messageId = json.getLong("messageId");
		updateTime = json.getLong("updateTime");
		travelType = json.getInt("travelType");
		truckType = json.getInt("truckType");
		type = json.getInt("type");
		start = json.getInt("start");
		end = json.getInt("end");
		truckLoad = json.getDouble("truckLoad");
		truckLength = json.getDouble("truckLength");
		contact = json.getString("contact");
		telephone = json.getString("telephone");
		number = json.getString("number");
		transfer = json.getString("transfer");
		description = json.getString("description");
		picture = json.getString("picture");
		commonLines = json.getString("commonLines");
		// Optional keys: avatarAuthenticate, userId and city default to 0 when absent.
		authFlag = json.optInt("avatarAuthenticate");
		userId = json.optLong("userId");
		latestCityCode = json.optInt("city");
		// optDouble returns NaN, not 0, when the key is missing, so code reading the coordinates
		// has to allow for NaN.
		latestLat = json.optDouble("lastLat");
		latestLon = json.optDouble("lastLon");
        // When "isvoip" is absent, isVoip keeps its default of 0.
        if (json.has("isvoip")){
        isVoip = json.optInt("isvoip");
        }
	}

	/**
	 * The cursor must be positioned on a row whose projection includes all 23 columns, REQUEST_ID
	 * among them.
	 */
	public Truck(Cursor cursor) {
		messageId = cursor.getLong(cursor.getColumnIndex(Truck.ID));
		start = cursor.getInt(cursor.getColumnIndex(Truck.START));
		end = cursor.getInt(cursor.getColumnIndex(Truck.END));
		updateTime = cursor.getLong(cursor.getColumnIndex(Truck.UPDATE_TIME));
		truckType = cursor.getInt(cursor.getColumnIndex(Truck.TRUCK_TYPE));
		type = cursor.getInt(cursor.getColumnIndex(Truck.TYPE));
		transfer = cursor.getString(cursor.getColumnIndex(Truck.TRANSFER));
		travelType = cursor.getInt(cursor.getColumnIndex(Truck.TRAVEL_TYPE));
		truckLoad = cursor.getDouble(cursor.getColumnIndex(Truck.TRUCK_LOAD));
		truckLength = cursor.getDouble(cursor
				.getColumnIndex(Truck.TRUCK_LENGTH));
		contact = cursor.getString(cursor.getColumnIndex(Truck.CONTACT));
		telephone = cursor.getString(cursor.getColumnIndex(Truck.TELEPHONE));
		description = cursor.getString(cursor.getColumnIndex(Truck.DESCRIPTION));
		number = cursor.getString(cursor.getColumnIndex(Truck.NUMBER));
		picture = cursor.getString(cursor.getColumnIndex(Truck.PICTURE));
		commonLines = cursor.getString(cursor.getColumnIndex(Truck.ROUTINE_LINES));
		authFlag = cursor.getInt(cursor.getColumnIndex(Truck.AUTH_FLAG));
		userId = cursor.getLong(cursor.getColumnIndex(Truck.USER_ID));
		latestCityCode = cursor.getInt(cursor.getColumnIndex(Truck.LATEST_CITY_CODE));
		latestLat = cursor.getDouble(cursor.getColumnIndex(Truck.LATEST_LAT));
		latestLon = cursor.getDouble(cursor.getColumnIndex(Truck.LATEST_LON));
		isVoip=cursor.getInt(cursor.getColumnIndex(Truck.IS_VOIP));
		requestId=cursor.getString(cursor.getColumnIndex(Truck.REQUEST_ID));


	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public long getMessageId() {
		return messageId;
	}

	public void setMessageId(long messageId) {
		this.messageId = messageId;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public int getTravelType() {
		return travelType;
	}

	public void setTravelType(int travelType) {
		this.travelType = travelType;
	}

	public int getTruckType() {
		return truckType;
	}

	public void setTruckType(int truckType) {
		this.truckType = truckType;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getEnd() {
		return end;
	}

	public void setEnd(int end) {
		this.end = end;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getTransfer() {
		return transfer;
	}

	public void setTransfer(String transfer) {
		this.transfer = transfer;
	}

	public double getTruckLoad() {
		return truckLoad;
	}

	public void setTruckLoad(double truckLoad) {
		this.truckLoad = truckLoad;
	}

	public double getTruckLength() {
		return truckLength;
	}

	public void setTruckLength(double truckLength) {
		this.truckLength = truckLength;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getCommonLines() {
		return commonLines;
	}

	public void setCommonLines(String commonLines) {
		this.commonLines = commonLines;
	}

	public double getLatestLat() {
		return latestLat;
	}

	public void setLatestLat(double latestLat) {
		this.latestLat = latestLat;
	}

	public double getLatestLon() {
		return latestLon;
	}

	public void setLatestLon(double latestLon) {
		this.latestLon = latestLon;
	}

	public int getIsVoip() {
		return isVoip;
	}

	public void setIsVoip(int isVoip) {
		this.isVoip = isVoip;
	}

	/**
	 * Writes all 23 columns, including messageId as the row id, so the result suits an insert or
	 * replace keyed on _id.
	 */
	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put(ID, messageId);
		values.put(TRAVEL_TYPE, travelType);
		values.put(TRUCK_LENGTH, truckLength);
		values.put(TRUCK_LOAD, truckLoad);
		values.put(TRUCK_TYPE, truckType);
		values.put(CONTACT, contact);
		values.put(NUMBER, number);
		values.put(TELEPHONE, telephone);
		values.put(Truck.AUTH_FLAG, authFlag);
		values.put(DESCRIPTION, description);
		values.put(END, end);
		values.put(START, start);
		values.put(PICTURE, picture);
		values.put(ROUTINE_LINES, commonLines);
		values.put(TRANSFER, transfer);
		values.put(TYPE, type);
		values.put(UPDATE_TIME, updateTime);
		// AUTH_FLAG was already put above. This second put overwrites it with the same value.
		values.put(AUTH_FLAG, authFlag);
		values.put(USER_ID, userId);
		values.put(LATEST_CITY_CODE,latestCityCode);
		values.put(LATEST_LAT,latestLat);
		values.put(LATEST_LON,latestLon);
		values.put(IS_VOIP,isVoip);
		// requestId is null here unless the object was read from a Cursor or setRequestId was
		// called, and in that case the column is stored as NULL.
		values.put(REQUEST_ID,requestId);
		return values;
	}

	public int getAuthFlag() {
		return authFlag;
	}

	public void setAuthFlag(int authFlag) {
		this.authFlag = authFlag;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public int getLatestCityCode() {
		return latestCityCode;
	}

	public void setLatestCityCode(int latestCityCode) {
		this.latestCityCode = latestCityCode;
	}

	public String getRequestId() {
		return requestId;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}
}
