/*
 * Goods holds one cargo listing and converts it between a server JSON object, a row of the SQLite
 * table "Goods" and ContentValues for writing that row. The Cursor constructor and toContentValues
 * use the same column constants, which also build CREATE_TABLE_SQL and the content provider MIME
 * types. Several fields are stored under column names that differ from the field names. The JSON
 * constructor fills neither nearBy nor tag, and tag is also never written to or read from the
 * table.
 */
package app.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 货源类用于存放货源数据，和相关函数 货源数据会持久化到SQLite数据库中，每条一行记录
 */

public class Goods implements BaseColumns, Serializable {
	/** ========== 以下是关于SQLite存储持久化，和CONTENT_PROVIDER的接口。==========*/

	public static final String TABLE_NAME = "Goods";

	// SQLite数据表列。
	public static final String ID = "_id";
	/**
	 * Fields and columns do not always match by name. capacity uses _volume, picture uses
	 * _goods_pictures, avatarAuthenticate uses _auth_flag and licenseAuthenticate uses
	 * _online_warrant_. cargoType uses _density_level, charges uses _convey_fee and orderCount
	 * uses _deal_count. ID equals BaseColumns._ID and is the INTEGER primary key holding
	 * messageId.
	 */
	public static final String START = "_start";
	public static final String END = "_end";
	public static final String TYPE = "_type";
	public static final String CONTACT_NAME = "_contact_name";
	public static final String CONTACT_NUMBER = "_contact_number";
	public static final String WEIGHT = "_weight";
	public static final String VOLUME = "_volume";
	public static final String TRUCK_LENGTH = "_truck_length";
	public static final String TRUCK_TYPE = "_truck_type";
	public static final String DESCRIPTION = "_description";
	public static final String UPDATE_TIME = "_update_time";
	public static final String LAND_LINES = "_land_lines";
	public static final String GOODS_PICTURES = "_goods_pictures";
	public static final String COMPANY_ADDRESS = "_company_address";
	public static final String COMPANY_NAME = "_company_name";
	public static final String AUTH_FLAG = "_auth_flag";
	public static final String USER_ID = "_user_id";
	public static final String IS_NEAR_BY = "_is_near_by";
	/**
	 * The stored name ends with an underscore, so queries should use this constant rather than a
	 * typed name.
	 */
	public static final String ONLINE_WARRANT = "_online_warrant_";
	public static final String DENSITY_LEVEL = "_density_level";
	public static final String CONVEY_FEE = "_convey_fee";
	public static final String DEAL_COUNT = "_deal_count";
	public static final String MESSAGE_COUNT = "_message_count";
	public static final String TRUCK_LENGTH_SET = "_truck_length_set";

	// SQLite数据表创建语句。
	public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + " ( " + ID + " INTEGER primary key, " + START
			+ " INTEGER," + END + " INTEGER, " + TYPE + " INTEGER, "
			+ CONTACT_NAME + " TEXT," + CONTACT_NUMBER + " TEXT, " + WEIGHT
			+ " REAL," + VOLUME + " REAL," + TRUCK_LENGTH + " REAL,"
			+ TRUCK_TYPE + " INTEGER," + DESCRIPTION + " TEXT,"
			+ COMPANY_ADDRESS + " TEXT," + COMPANY_NAME + " TEXT,"
			+ UPDATE_TIME + " INTEGER," + GOODS_PICTURES + " TEXT,"
			+ AUTH_FLAG + " INTEGER," + DENSITY_LEVEL + " INTEGER,"
			+ CONVEY_FEE + " INTEGER," + DEAL_COUNT + " INTEGER," + USER_ID
			+ " INTEGER," + IS_NEAR_BY + " INTEGER," + ONLINE_WARRANT
			+ " INTEGER," + LAND_LINES + " TEXT," + TRUCK_LENGTH_SET + " TEXT,"
			+ MESSAGE_COUNT + " INTEGER" + ");";

	// 外部接口。
	public static final Uri CONTENT_URI = Uri.parse("content://com.fentadex.logistics.consignor"
			+ "/Goods");
	/**
	 * Both MIME types use the fully qualified class name as subtype, so moving or renaming the
	 * class changes them.
	 */
	public static final String CONTENT_TYPE_DIR = "vnd.android.cursor.dir/"
			+ Goods.class.getName();
	public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/"
			+ Goods.class.getName();
	/**
	 * messageId is written as the _id primary key, so each messageId identifies at most one row.
	 */
	private long messageId;// 货源id。对应数据库中的ID字段
	private int start;// 始发地位置标识
	private int end;// 到达地位置标识
	private int type;// 类型
	private String contact;// 联系人
	private String telephone;// 联系人手机
	private double weight;// 货物重量
	private double capacity;// 体积
	private double truckLength;// 车辆长度
	private int truckType;// 车辆类型
	private String description;// 备注描述
	private long updateTime;
	private String companyName;// 公司名称
	private String companyAddress;// 公司详细文字地址
	private String landlines;// 固定电话
	private String picture; // 货物图片
	private int avatarAuthenticate; // 头像认证标示
	private long userId; // 用户id
	/**
	 * nearBy comes only from the _is_near_by column or setNearBy; the JSON constructor leaves it
	 * 0.
	 */
	private int nearBy; // 是否附近
	private int licenseAuthenticate; // 证件认证标示

	private int charges; // 运费
	private int cargoType; // 货物类型
	private int orderCount; // 成交单数
	private int messageCount; // 消息数
	private String truckLengthSet; // 车长设置
	/**
	 * tag is never parsed, stored or read back; it exists only in memory and in Java serialization
	 * of the object.
	 */
	private String tag;

	/**
	 * 从Json数据中直接构造一条货源数据。
	 * 
	 * @param jsonGoods
	 *            一条货源数据的Json对象
	 */
	public Goods(JSONObject jsonGoods) throws Exception {
		// Keys read with get* are required: org.json throws JSONException when one is missing or
		// not convertible, and the constructor passes it on. A listing lacking, for example,
		// companyName or landlines is rejected whole. picture, avatarAuthenticate, userId,
		// licenseAuthenticate, messageCount and truckLengthSet are optional and fall back to an
		// empty string or 0.
		messageId = jsonGoods.getLong("messageId");
		weight = jsonGoods.getDouble("weight");
		capacity = jsonGoods.getDouble("capacity");
		truckType = jsonGoods.getInt("truckType");
		contact = jsonGoods.getString("contact");
		telephone = jsonGoods.getString("telephone");
		type = jsonGoods.getInt("type");
		start = jsonGoods.getInt("start");
		end = jsonGoods.getInt("end");
		updateTime = jsonGoods.getLong("updateTime");
		description = jsonGoods.getString("description");
		truckLength = jsonGoods.getDouble("truckLength");
		companyAddress = jsonGoods.getString("companyAddress");
		companyName = jsonGoods.getString("companyName");
		landlines = jsonGoods.getString("landlines");
		picture = jsonGoods.optString("picture");
		avatarAuthenticate = jsonGoods.optInt("avatarAuthenticate");
		userId = jsonGoods.optLong("userId");
		licenseAuthenticate = jsonGoods.optInt("licenseAuthenticate");
		// cargoType, charges and orderCount are also required, even though they are read after the
		// optional keys.
		cargoType = jsonGoods.getInt("cargoType");
		charges = jsonGoods.getInt("charges");
		orderCount = jsonGoods.getInt("orderCount");
		messageCount = jsonGoods.optInt("messageCount");
		truckLengthSet = jsonGoods.optString("truckLengthSet");
	}

	/**
	 * Leaves every field at its default of 0 or null, so callers fill it through setters.
	 * toContentValues on such an object writes _id 0 and NULL text columns.
	 */
	public Goods() {

	}

	public Goods(Cursor cursor) {
		// The cursor must be on a row and contain every column read here, including _message_count
		// and _truck_length_set.
		messageId = cursor.getLong(cursor.getColumnIndex(ID));
		start = cursor.getInt(cursor.getColumnIndex(START));
		end = cursor.getInt(cursor.getColumnIndex(END));
		type = cursor.getInt(cursor.getColumnIndex(TYPE));
		contact = cursor.getString(cursor.getColumnIndex(CONTACT_NAME));
		telephone = cursor.getString(cursor.getColumnIndex(CONTACT_NUMBER));
		weight = cursor.getDouble(cursor.getColumnIndex(WEIGHT));
		capacity = cursor.getDouble(cursor.getColumnIndex(VOLUME));
		truckLength = cursor.getDouble(cursor.getColumnIndex(TRUCK_LENGTH));
		truckType = cursor.getInt(cursor.getColumnIndex(TRUCK_TYPE));
		description = cursor.getString(cursor.getColumnIndex(DESCRIPTION));
		updateTime = cursor.getLong(cursor.getColumnIndex(UPDATE_TIME));
		companyAddress = cursor.getString(cursor
				.getColumnIndex(COMPANY_ADDRESS));
		companyName = cursor.getString(cursor.getColumnIndex(COMPANY_NAME));
		landlines = cursor.getString(cursor.getColumnIndex(LAND_LINES));
		picture = cursor.getString(cursor.getColumnIndex(GOODS_PICTURES));
		avatarAuthenticate = cursor.getInt(cursor.getColumnIndex(AUTH_FLAG));
		userId = cursor.getLong(cursor.getColumnIndex(USER_ID));
		nearBy = cursor.getInt(cursor.getColumnIndex(IS_NEAR_BY));

		// The renamed columns are read back into the same fields toContentValues takes them from,
		// so a stored listing round-trips unchanged.
		licenseAuthenticate = cursor
				.getInt(cursor.getColumnIndex(ONLINE_WARRANT));
		cargoType = cursor.getInt(cursor.getColumnIndex(DENSITY_LEVEL));
		charges = cursor.getInt(cursor.getColumnIndex(CONVEY_FEE));
		orderCount = cursor.getInt(cursor.getColumnIndex(DEAL_COUNT));
		messageCount = cursor.getInt(cursor.getColumnIndex(MESSAGE_COUNT));
		truckLengthSet = cursor.getString(cursor.getColumnIndex(TRUCK_LENGTH_SET));
	}

	/**
	 * 将货源数据放入待存库的ContentValues中
	 * 
	 * @return ContentValues = 写入SQLite
	 */
	public ContentValues toContentValues() {
		ContentValues contentValues = new ContentValues();
		// Puts every column of the table, including _id from messageId, so the values describe the
		// whole row; tag is left out.
		contentValues.put(ID, messageId);
		contentValues.put(START, start);
		contentValues.put(END, end);
		contentValues.put(CONTACT_NAME, contact);
		contentValues.put(CONTACT_NUMBER, telephone);
		contentValues.put(WEIGHT, weight);
		contentValues.put(VOLUME, capacity);
		contentValues.put(TRUCK_LENGTH, truckLength);
		contentValues.put(TYPE, type);
		contentValues.put(TRUCK_TYPE, truckType);
		contentValues.put(DESCRIPTION, description);
		contentValues.put(UPDATE_TIME, updateTime);
		contentValues.put(COMPANY_ADDRESS, companyAddress);
		contentValues.put(COMPANY_NAME, companyName);
		contentValues.put(LAND_LINES, landlines);
		contentValues.put(GOODS_PICTURES, picture);
		contentValues.put(AUTH_FLAG, avatarAuthenticate);
		contentValues.put(USER_ID, userId);
		contentValues.put(IS_NEAR_BY, nearBy);
		contentValues.put(ONLINE_WARRANT, licenseAuthenticate);
		contentValues.put(CONVEY_FEE, charges);
		contentValues.put(DENSITY_LEVEL, cargoType);
		contentValues.put(DEAL_COUNT, orderCount);
		contentValues.put(MESSAGE_COUNT, messageCount);
		contentValues.put(TRUCK_LENGTH_SET, truckLengthSet);
		return contentValues;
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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	/**
	 * Stored in the _volume column.
	 */
	public double getCapacity() {
		return capacity;
	}

	public void setCapacity(double capacity) {
		this.capacity = capacity;
	}

	public double getTruckLength() {
		return truckLength;
	}

	public void setTruckLength(double truckLength) {
		this.truckLength = truckLength;
	}

	public int getTruckType() {
		return truckType;
	}

	public void setTruckType(int truckType) {
		this.truckType = truckType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Value of the stored row's _id key.
	 */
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

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCompanyAddress() {
		return companyAddress;
	}

	public void setCompanyAddress(String companyAddress) {
		this.companyAddress = companyAddress;
	}

	public String getLandlines() {
		return landlines;
	}

	public void setLandlines(String landlines) {
		this.landlines = landlines;
	}

	/**
	 * An empty string when the JSON omits picture, but null when read from a NULL _goods_pictures
	 * column.
	 */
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

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	/**
	 * Set only through the cursor or setNearBy, and 0 after the JSON constructor.
	 */
	public int getNearBy() {
		return nearBy;
	}

	public void setNearBy(int nearBy) {
		this.nearBy = nearBy;
	}

	/**
	 * Stored in the _online_warrant_ column, and 0 when the JSON omits licenseAuthenticate.
	 */
	public int getLicenseAuthenticate() {
		return licenseAuthenticate;
	}

	public void setLicenseAuthenticate(int licenseAuthenticate) {
		this.licenseAuthenticate = licenseAuthenticate;
	}

	/**
	 * Stored in the _density_level column and required in JSON.
	 */
	public int getCargoType() {
		return cargoType;
	}

	public void setCargoType(int cargoType) {
		this.cargoType = cargoType;
	}

	/**
	 * Stored in the _convey_fee column and required in JSON.
	 */
	public int getCharges() {
		return charges;
	}

	public void setCharges(int charges) {
		this.charges = charges;
	}

	public int getMessageCount() {
		return messageCount;
	}

	public void setMessageCount(int messageCount) {
		this.messageCount = messageCount;
	}

	/**
	 * An empty string when the JSON omits truckLengthSet, but null when read from a NULL column.
	 */
	public String getTruckLengthSet() {
		return truckLengthSet;
	}

	public void setTruckLengthSet(String truckLengthSet) {
		this.truckLengthSet = truckLengthSet;
	}

	/**
	 * Stored in the _deal_count column and required in JSON.
	 */
	public int getOrderCount() {
		return orderCount;
	}

	public void setOrderCount(int orderCount) {
		this.orderCount = orderCount;
	}

	/**
	 * Not persisted, so it lasts only as long as the object or through Java serialization.
	 */
	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

}
