/*
 * Converts a record of a start and end city pair, with its search id, update time, new-item count
 * and two flags, between server JSON, a SQLite row read through a Cursor, and ContentValues for
 * writing back. Two JSON constructors cover two payload shapes: one carries the cities and flags
 * itself, and the other gets the cities and push flag from the caller. The table schema, content
 * URI and MIME types are static constants here, and the column constants are shared by the SQL,
 * the Cursor constructor and toContentValues, so renaming one changes all three.
 */
package app.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import org.json.JSONObject;

public class FocusLine implements BaseColumns {

	/**
	 * {@link FocusLine} 作为表的名字
	 */
	public static final String TABLE_NAME = "FocusLines";
	/**
	 * Reuses the BaseColumns._id name, but here it holds a TEXT key, which lives in the key field,
	 * rather than a numeric row id.
	 */
	public static final String ID = "_id";
	public static final String SEARCH_ID = "_search_id";
	public static final String START_CITY = "_start_city";
	public static final String END_CITY = "_end_city";

	public static final String CREATE_TIME = "_create_time";
	public static final String UPDATE_TIME = "_update_time";
	public static final String OWNER_ID = "_owner_id";
	public static final String NEW_COUNT = "_new_count";
	public static final String PUSH_FLAG = "_push_flag";
	public static final String FLAG = "_flag";

	/**
	 * _id is the only TEXT column and must be non-null and unique; city codes, times, ids, counts
	 * and flags are all stored as INTEGER.
	 */
	public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + ID + " TEXT primary key not null, " + START_CITY + " INTEGER," + END_CITY + " INTEGER," + CREATE_TIME + " INTEGER," + UPDATE_TIME + " INTEGER," + OWNER_ID + " INTEGER," + SEARCH_ID + " INTEGER," + NEW_COUNT + " INTEGER," + PUSH_FLAG + " INTEGER," + FLAG + " INTEGER" + ");";

	/**
	 * The URI path and both MIME types come from the table and class names; for example, the item
	 * type is vnd.android.cursor.item/app.model.FocusLine.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://com.fentadex.logistics.consignor/" + FocusLine.TABLE_NAME);
	public static final String CONTENT_TYPE_DIR = "vnd.android.cursor.dir/" + FocusLine.class.getName();
	public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/" + FocusLine.class.getName();

	private long searchId;
	private int startCity;
	private int endCity;

	private int newCount;
	private int pushFlag;
	private int flag;


	private long updateTime;

	private long ownerId;
	private String key;

	/**
	 * searchId, start, end and updateTime use getLong/getInt, which throw JSONException when a key
	 * is missing or not numeric; count, pushSubscribe and type fall back to 0. key and ownerId
	 * stay null and 0 until their setters are called.
	 */
	public FocusLine(JSONObject json) throws Exception {
		searchId = json.getLong("searchId");
		startCity = json.getInt("start");
		endCity = json.getInt("end");
		updateTime = json.getLong("updateTime");
		newCount = json.optInt("count");
		pushFlag = json.optInt("pushSubscribe");
		flag = json.optInt("type");
	}

	/**
	 * Here the id is read from "id" rather than "searchId". The cities and push flag come from the
	 * arguments, and newCount and flag stay 0.
	 */
	public FocusLine(JSONObject json, int start, int end, int pushSubscribe) throws Exception {
		searchId = json.getLong("id");
		startCity = start;
		endCity = end;
		updateTime = json.getLong("updateTime");
		pushFlag = pushSubscribe;


	}

	/**
	 * The cursor must be positioned on a row whose projection includes all nine columns read here.
	 */
	public FocusLine(Cursor cursor) {
		key = cursor.getString(cursor.getColumnIndex(FocusLine.ID));
		ownerId = cursor.getLong(cursor.getColumnIndex(FocusLine.OWNER_ID));
		updateTime = cursor.getLong(cursor.getColumnIndex(FocusLine.UPDATE_TIME));
		searchId = cursor.getLong(cursor.getColumnIndex(FocusLine.SEARCH_ID));
		startCity = cursor.getInt(cursor.getColumnIndex(FocusLine.START_CITY));
		endCity = cursor.getInt(cursor.getColumnIndex(FocusLine.END_CITY));
		newCount = cursor.getInt(cursor.getColumnIndex(FocusLine.NEW_COUNT));
		flag = cursor.getInt(cursor.getColumnIndex(FocusLine.FLAG));
		pushFlag = cursor.getInt(cursor.getColumnIndex(FocusLine.PUSH_FLAG));
	}

	public long getSearchId() {
		return searchId;
	}

	public void setSearchId(long searchId) {
		this.searchId = searchId;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public int getStartCity() {
		return startCity;
	}

	public void setStartCity(int startCity) {
		this.startCity = startCity;
	}

	public int getEndCity() {
		return endCity;
	}

	public void setEndCity(int endCity) {
		this.endCity = endCity;
	}



	/**
	 * key fills the NOT NULL primary-key column, so it must be set before these values are
	 * inserted. CREATE_TIME is not written.
	 */
	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put(ID, key);
		values.put(SEARCH_ID, searchId);
		values.put(START_CITY, startCity);
		values.put(END_CITY, endCity);
		values.put(UPDATE_TIME, updateTime);
		values.put(NEW_COUNT, newCount);
		values.put(OWNER_ID, ownerId);
		values.put(FLAG, flag);
		values.put(PUSH_FLAG, pushFlag);
		return values;
	}

	public long getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(long ownerId) {
		this.ownerId = ownerId;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getNewCount() {
		return newCount;
	}

	public void setNewCount(int newCount) {
		this.newCount = newCount;
	}

	public int getPushFlag() {
		return pushFlag;
	}

	public void setPushFlag(int pushFlag) {
		this.pushFlag = pushFlag;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
}
