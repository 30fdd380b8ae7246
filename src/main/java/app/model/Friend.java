/*
 * Friend models one user record and moves it between three forms: a JSON object from the server, a
 * row of the SQLite table "Friend", and ContentValues for writing that row back. The JSON
 * constructor requires some keys and treats the rest as optional. It converts a positive
 * latitude/longitude pair to Baidu coordinates and rewrites the "city" text as a comma-joined
 * list, so values later read from the database are already in that form. The Cursor constructor
 * and toContentValues mirror each other over the same column constants. Those constants also build
 * the create and replace SQL and the content provider MIME types.
 */
package app.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 用户类，每个用户一条记录
 */
public class Friend implements Serializable {
	/** ========== 以下是关于SQLite存储持久化，和CONTENT_PROVIDER的接口。==========*/
	public static final String TABLE_NAME = "Friend";

	// Columns
	public static final String ID = "_id"; // 用户ID
	/**
	 * These column names are shared by CREATE_TABLE_SQL, REPLACE_SQL, the Cursor constructor and
	 * toContentValues, so renaming one changes the stored schema everywhere. The table's primary
	 * key is the pair of _id and _owner_id, so the same user id can appear once per owner.
	 */
	public static final String TYPE = "_type"; // 用户类型
	public static final String REQUEST_TYPE = "_request_type"; // 运力信息的匹配类型
	public static final String NAME = "_name"; // 用户姓名
	public static final String PIC = "_pic";// 用户头像
	public static final String TELEPHONE = "_telephone"; // 用户手机
	public static final String LON = "_lon";// 用户最后定位的经度
	public static final String LAT = "_lat";// 用户最后定位的纬度
	public static final String BIRTHDAY = "_birthday";// 用户生日
	public static final String GENDER = "_gender";// 用户性别
	public static final String UPDATE_TIME = "_update_time";// 更新时间
	public static final String POSITION_TIME = "_position_time"; // 位置最后更新时间
	public static final String TRUCK_NUMBER = "_truck_number";// 车牌号
	public static final String TRUCK_LOAD = "_truck_load"; // 可承载量
	public static final String TRUCK_LENGTH = "_truck_length";// 车长
	public static final String TRUCK_TYPE = "_truck_type";// 车型
	public static final String NICK_NAME = "_nick_name"; // 用户昵称
	public static final String OWNER_ID = "_owner_id"; // 所属者ID
	public static final String ADDRESS_CITY = "_address_city";// 用户所在的城市ID
	public static final String COMMON_LINES = "_common_lines";// 常走的线路
	public static final String TRUCK_BIRTH = "_truck_birth"; // 车辆出生年份
	public static final String ORDER_COUNT = "_order_count"; // 订单数
	public static final String AUTHENTICATE_FLAG = "_authenticate_flag"; // 证件鉴定标示
	public static final String NUMBER_AUTHENTICATE_FLAG = "_number_authenticate_flag"; // 车辆号码鉴定标示
	public static final String AVATAR_AUTHENTICATE_FLAG = "_avatar_authenticate_flag"; // 头像鉴定标示
	/**
	 * LAST_PRICE and LAST_PRICE_TIME receive the JSON keys price and priceTime, and both are 0
	 * when the key is absent.
	 */
	public static final String LAST_PRICE = "_last_price"; // 最近一次报价
	public static final String LAST_PRICE_TIME = "_last_price_time"; // 最近一次报价时间
	/**
	 * Receives the JSON key isFavourite.
	 */
	public static final String FALLOW_FLAG = "_fallow_flag";
	/**
	 * Receives the JSON key priceCount.
	 */
	public static final String QUOTED_TIMES_COUNT = "_quoted_times_count";
	// 方向城市
	public static final String DIRECTION_CITY = "_direction_city";

	// SQLite数据表创建语句。
	public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + " ( " + ID + " INTEGER, "
			+ TYPE + " INTEGER, " + NAME + " TEXT," + PIC + " TEXT, "
			+ LON + " REAL," + LAT + " REAL," + REQUEST_TYPE + " REAL,"
			+ BIRTHDAY + " TEXT," + GENDER + " INTEGER," + UPDATE_TIME + " INTEGER," + TELEPHONE
			+ " TEXT," + POSITION_TIME + " INTEGER,"
			+ ADDRESS_CITY + " INTEGER," + TRUCK_NUMBER + " TEXT," + TRUCK_LENGTH + " REAL,"
			+ TRUCK_LOAD + " REAL,"
			+ TRUCK_TYPE + " INTEGER," + OWNER_ID + " INTEGER," + TRUCK_BIRTH + " INTEGER,"
			+ ORDER_COUNT + " INTEGER," + NICK_NAME + " TEXT," + COMMON_LINES + " TEXT,"
			+ AUTHENTICATE_FLAG + " INTEGER," + NUMBER_AUTHENTICATE_FLAG + " INTEGER,"
			+ AVATAR_AUTHENTICATE_FLAG + " INTEGER," + LAST_PRICE + " INTEGER,"
			+ LAST_PRICE_TIME + " INTEGER,"
			+ FALLOW_FLAG + " INTEGER," + QUOTED_TIMES_COUNT + " INTEGER,"
			+ DIRECTION_CITY + " TEXT,"
			+ "primary key(" + ID + "," + OWNER_ID + "));";

	// SQLite数据表记录替换语句。
	public static final String REPLACE_SQL = "replace into " + TABLE_NAME + " ( " + ID + ", "
			+ TYPE + ", " + NAME + "," + PIC + ", " 
			+ LON + "," + LAT + "," + REQUEST_TYPE + "," + BIRTHDAY + "," + GENDER + ","
				+ UPDATE_TIME + "," + TELEPHONE + "," + POSITION_TIME + "," + ADDRESS_CITY + ","
			+ TRUCK_NUMBER + "," + TRUCK_LENGTH + "," + TRUCK_LOAD + "," + TRUCK_TYPE + ","
			+ OWNER_ID + "," + TRUCK_BIRTH + "," + ORDER_COUNT + "," + NICK_NAME + "," + COMMON_LINES + ","
			+ AUTHENTICATE_FLAG + "," + NUMBER_AUTHENTICATE_FLAG + "," + AVATAR_AUTHENTICATE_FLAG + ","
			+ DIRECTION_CITY + "," + LAST_PRICE + "," + LAST_PRICE_TIME + "," + FALLOW_FLAG + "," + QUOTED_TIMES_COUNT + ") "
			+ "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

	// 外部接口。
	public static final Uri CONTENT_URI = Uri.parse("content://com.fentadex.logistics.consignor/Friend");
	/**
	 * The directory and single-item MIME types both use the fully qualified class name as subtype,
	 * so moving or renaming the class changes both strings.
	 */
	public static final String CONTENT_TYPE_DIR = "vnd.android.cursor.dir/" + Friend.class.getName();
	public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/"
			+ Friend.class.getName();

	// 用户字段
	private long userId; // 用户id
	private int userType; // 用户类型
	/**
	 * The JSON constructor never sets ownerId, so it stays 0 until setOwnerId is called; it is
	 * half of the primary key, so two owners' rows stay apart only when it is set before storing.
	 */
	private long ownerId; // 所属者ID
	private int requestType; // 运力信息的匹配类型
	private String userName;// 用户姓名
	private String picture;// 用户头像
	private String telephone;// 手机号码
	/**
	 * lon and lat hold Baidu coordinates once the JSON constructor has converted them, and both
	 * stay 0 when the JSON carries no position.
	 */
	private double lon;
	private double lat;
	private int gender;// 性别
	private int cityId;// 所在城市ID
	private long birthday;// 生日
	private long positionTime;// 最后定位时间
	private long updateTime; // 最后更新时间
	private double truckLoad;// 可承载量
	private double truckLength;// 车长
	private String number;// 车牌号
	private int truckType;// 车型
	private String nickName; // 用户昵称
	private String commonLines; // 常走的线路
	/**
	 * Holds the comma-joined city list that the JSON constructor builds from the "city" value.
	 */
	private String directionCity; // 方向城市
	private int authenticateFlag; // 证件鉴定标示
	private int numberAuthenticate; // 车辆号码鉴定标示
	private int avatarAuthenticate; // 头像鉴定标示
	private int truckBirth;// 车辆出生年份
	private int orderCount; // 订单数
	private int lastPrice;
	private long lastPriceTime;
	private int fallowFlag;
	private int quotedTimesCount;

	/**
	 * 从JSON对象构造一个用户对象。
	 */
	public Friend(JSONObject jsonFriend) throws Exception {
		// The eight keys read with get* below are required: org.json throws JSONException when one
		// is missing or cannot be converted, and the constructor passes it on. Every later key is
		// optional and either leaves the field at its default or takes the opt* fallback of 0 or
		// an empty string.
		userId = jsonFriend.getLong("userId");
		userType = jsonFriend.getInt("userType");
		userName = jsonFriend.getString("userName");
		picture = jsonFriend.getString("picture");
		telephone = jsonFriend.getString("telephone");
		gender = jsonFriend.getInt("gender");
		birthday = jsonFriend.getLong("birthday");
		updateTime = jsonFriend.getLong("updateTime");

		if (jsonFriend.has("requestType")) {
			requestType = jsonFriend.getInt("requestType");
		}
		if (jsonFriend.has("lon")) {
			lon = jsonFriend.optDouble("lon");
		}
		if (jsonFriend.has("lat")) {
			lat = jsonFriend.optDouble("lat");
		}
		// Conversion runs only when both values are positive, so a missing position (0, 0) is not
		// turned into a nonzero Baidu point. Negative latitudes or longitudes are also left
		// unconverted.
		if (lat > 0 && lon > 0) {
			LatLng sourceLatLng = new LatLng(lat, lon);
			// 将通用坐标转换为百度坐标
			CoordinateConverter converter = new CoordinateConverter();
			converter.from(CoordinateConverter.CoordType.COMMON); // 通用坐标系统
			converter.coord(sourceLatLng);
			// convert() returns a new LatLng, and both fields are overwritten from it. The values
			// stored and returned afterwards are therefore Baidu coordinates, not the server's.
			LatLng desLatLng = converter.convert();
			// 百度坐标
			lon = desLatLng.longitude;
			lat = desLatLng.latitude;
		}
		
		if (jsonFriend.has("positionTime")) {
			positionTime = jsonFriend.getLong("positionTime");
		}
		if (jsonFriend.has("cityId")) {
			cityId = jsonFriend.getInt("cityId");
		}
		if (jsonFriend.has("truckLoad")) {
			truckLoad = jsonFriend.getDouble("truckLoad");
		}
		if (jsonFriend.has("truckLength")) {
			truckLength = jsonFriend.getDouble("truckLength");
		}
		if (jsonFriend.has("truckType")) {
			truckType = jsonFriend.getInt("truckType");
		}
		if (jsonFriend.has("number")) {
			number = jsonFriend.getString("number");
		}
		
		// nickName and commonLines are assigned only when their key exists, so they stay null when
		// it is absent. Fields read with opt* alone fall back to an empty string or 0 instead.
		if (jsonFriend.has("nickName")) {
			nickName = jsonFriend.optString("nickName");
		}
		
		if (jsonFriend.has("commonLines")) {
			commonLines = jsonFriend.optString("commonLines");
		}
		
		// The server key isAuthenticate feeds authenticateFlag.
		if (jsonFriend.has("isAuthenticate")) {
			authenticateFlag = jsonFriend.optInt("isAuthenticate");
		}

		// These four opt* reads need no has() guard, because a missing key yields 0.
		avatarAuthenticate = jsonFriend.optInt("avatarAuthenticate");
		numberAuthenticate = jsonFriend.optInt("numberAuthenticate");
		truckBirth = jsonFriend.optInt("truckBirth");
		orderCount = jsonFriend.optInt("orderCount");
		// optString returns an empty string when "city" is absent, so the branches below never see
		// null; an empty value reaches the last branch and is stored as-is.
		String city = jsonFriend.optString("city");
		// A value that already contains a comma is kept unchanged, even if it also contains '#' or
		// '-'.
		if (city.contains(","))
		{
			directionCity = city;
		}
		else if (city.contains("#") || city.contains("-"))
		{
			// "a-b#c-d" 形式：取每段"-"后的部分，以逗号连接
			StringBuilder sb = new StringBuilder();
			// Trace: "a-b#c-d" splits into "a-b" and "c-d", appends "b," then "d,", and the final
			// comma is cut, giving "b,d". A pair without '-' adds only its comma, so "x-y#z" gives
			// "y,".
			String[] cityPairs = city.split("#");
			for (String cityPair : cityPairs)
			{
				String[] citys= cityPair.split("-");
				if (citys.length>=2)
				{
					sb.append(citys[1]);
				}
				// The comma is appended for every pair, even one without a second part, so there
				// is one comma per pair before the last is trimmed.
				sb.append(",");
			}
			// Drops the comma appended after the last pair.
			directionCity = sb.substring(0, sb.length() - 1);
		}
		else
		{
			directionCity = city;
		}
		// The keys price, priceTime, isFavourite and priceCount fill lastPrice, lastPriceTime,
		// fallowFlag and quotedTimesCount, each 0 when absent.
		lastPrice = jsonFriend.optInt("price");
		lastPriceTime = jsonFriend.optLong("priceTime");
		fallowFlag = jsonFriend.optInt("isFavourite");
		quotedTimesCount = jsonFriend.optInt("priceCount");
	}

	/**
	 * 从本地SQLite数据加载用户信息。
	 */
	public Friend(Cursor cursor) {
		// The cursor must be positioned on a row and include every column read here. Values come
		// back as stored, so lon and lat are already Baidu coordinates and directionCity is
		// already comma-joined; no parsing or conversion is repeated.
		userId = cursor.getLong(cursor.getColumnIndex(ID));
		updateTime = cursor.getLong(cursor.getColumnIndex(UPDATE_TIME));
		positionTime = cursor.getLong(cursor.getColumnIndex(POSITION_TIME));
		birthday = cursor.getLong(cursor.getColumnIndex(BIRTHDAY));
		ownerId = cursor.getLong(cursor.getColumnIndex(OWNER_ID));
		lon = cursor.getDouble(cursor.getColumnIndex(LON));
		lat = cursor.getDouble(cursor.getColumnIndex(LAT));
		truckLength = cursor.getDouble(cursor.getColumnIndex(TRUCK_LENGTH));
		truckLoad = cursor.getDouble(cursor.getColumnIndex(TRUCK_LOAD));

		userName = cursor.getString(cursor.getColumnIndex(NAME));
		picture = cursor.getString(cursor.getColumnIndex(PIC));
		cityId = cursor.getInt(cursor.getColumnIndex(ADDRESS_CITY));
		gender = cursor.getInt(cursor.getColumnIndex(GENDER));
		requestType = cursor.getInt(cursor.getColumnIndex(REQUEST_TYPE));
		number = cursor.getString(cursor.getColumnIndex(TRUCK_NUMBER));
		truckType = cursor.getInt(cursor.getColumnIndex(TRUCK_TYPE));
		userType = cursor.getInt(cursor.getColumnIndex(TYPE));
		nickName = cursor.getString(cursor.getColumnIndex(NICK_NAME));
		commonLines = cursor.getString(cursor.getColumnIndex(COMMON_LINES));
		telephone = cursor.getString(cursor.getColumnIndex(TELEPHONE));
		authenticateFlag = cursor.getInt(cursor.getColumnIndex(AUTHENTICATE_FLAG));
		numberAuthenticate = cursor.getInt(cursor.getColumnIndex(NUMBER_AUTHENTICATE_FLAG));
		avatarAuthenticate = cursor.getInt(cursor.getColumnIndex(AVATAR_AUTHENTICATE_FLAG));
		truckBirth = cursor.getInt(cursor.getColumnIndex(TRUCK_BIRTH));
		orderCount = cursor.getInt(cursor.getColumnIndex(ORDER_COUNT));
		directionCity = cursor.getString(cursor.getColumnIndex(DIRECTION_CITY));
		lastPrice = cursor.getInt(cursor.getColumnIndex(LAST_PRICE));
		lastPriceTime = cursor.getLong(cursor.getColumnIndex(LAST_PRICE_TIME));
		fallowFlag = cursor.getInt(cursor.getColumnIndex(FALLOW_FLAG));
		quotedTimesCount = cursor.getInt(cursor.getColumnIndex(QUOTED_TIMES_COUNT));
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

	public long getPositionTime() {
		return positionTime;
	}

	public void setPositionTime(long positionTime) {
		this.positionTime = positionTime;
	}

	public long getBirthday() {
		return birthday;
	}

	public void setBirthday(long birthday) {
		this.birthday = birthday;
	}

	/**
	 * Returns the Baidu-converted longitude when the object came from JSON with a positive
	 * position, otherwise the stored or set value.
	 */
	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	/**
	 * Same rule as getLon: converted only when the JSON constructor saw both values positive.
	 */
	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public int getRequestType() {
		return requestType;
	}

	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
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

	/**
	 * Backed by the field number, which is filled from the JSON key "number" and the _truck_number
	 * column.
	 */
	public String getTruckNumber() {
		return number;
	}

	public void setTruckNumber(String number) {
		this.number = number;
	}

	public int getTruckType() {
		return truckType;
	}

	public void setTruckType(int truckType) {
		this.truckType = truckType;
	}

	/**
	 * Returns the comma-joined form built by the JSON constructor or read from the column. A value
	 * given to setDirectionCity is kept as given and not reparsed.
	 */
	public String getDirectionCity() {
		return directionCity;
	}

	public void setDirectionCity(String directionCity) {
		this.directionCity = directionCity;
	}
	
	/**
	 * 将一个用户对象的字段值放入Android SQLite库的一行中。
	 */
	public ContentValues toContentValues() {
		// Puts all thirty column values, ownerId included, so the result describes a whole row.
		// Order does not matter here because ContentValues is keyed by column name, and null
		// strings are written as SQL NULL.
		ContentValues contentValues = new ContentValues();
		contentValues.put(BIRTHDAY, birthday);
		contentValues.put(GENDER, gender);
		contentValues.put(LAT, lat);
		contentValues.put(LON, lon);
		contentValues.put(POSITION_TIME, positionTime);
		contentValues.put(ADDRESS_CITY, cityId);
		contentValues.put(REQUEST_TYPE, requestType);
		contentValues.put(TRUCK_LENGTH, truckLength);
		contentValues.put(TRUCK_LOAD, truckLoad);
		contentValues.put(TRUCK_NUMBER, number);
		contentValues.put(TRUCK_TYPE, truckType);
		contentValues.put(UPDATE_TIME, updateTime);
		contentValues.put(ID, userId);
		contentValues.put(NAME, userName);
		contentValues.put(PIC, picture);
		contentValues.put(TELEPHONE, telephone);
		contentValues.put(TYPE, userType);
		contentValues.put(OWNER_ID, ownerId);
		contentValues.put(NICK_NAME, nickName);
		contentValues.put(COMMON_LINES, commonLines);
		contentValues.put(AUTHENTICATE_FLAG, authenticateFlag);
		contentValues.put(NUMBER_AUTHENTICATE_FLAG, numberAuthenticate);
		contentValues.put(AVATAR_AUTHENTICATE_FLAG, avatarAuthenticate);
		contentValues.put(TRUCK_BIRTH, truckBirth);
		contentValues.put(ORDER_COUNT, orderCount);
		contentValues.put(DIRECTION_CITY, directionCity);
		contentValues.put(LAST_PRICE, lastPrice);
		contentValues.put(LAST_PRICE_TIME, lastPriceTime);
		contentValues.put(QUOTED_TIMES_COUNT, quotedTimesCount);
		contentValues.put(FALLOW_FLAG, fallowFlag);
		return contentValues;
	}

	public int getAvatarAuthenticate() {
		return avatarAuthenticate;
	}

	public void setAvatarAuthenticate(int avatarAuthenticate) {
		this.avatarAuthenticate = avatarAuthenticate;
	}

	public int getNumberAuthenticate() {
		return numberAuthenticate;
	}

	public void setNumberAuthenticate(int numberAuthenticate) {
		this.numberAuthenticate = numberAuthenticate;
	}

	/**
	 * Returns 0 for objects built from JSON unless setOwnerId was called, since only the Cursor
	 * constructor reads this column.
	 */
	public long getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(long ownerId) {
		this.ownerId = ownerId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getCommonLines() {
		return commonLines;
	}

	public void setCommonLines(String commonLines) {
		this.commonLines = commonLines;
	}

	public int getAuthenticateFlag() {
		return authenticateFlag;
	}

	public void setAuthenticateFlag(int authenticateFlag) {
		this.authenticateFlag = authenticateFlag;
	}

	public int getTruckBirth() {
		return truckBirth;
	}

	public void setTruckBirth(int truckBirth) {
		this.truckBirth = truckBirth;
	}

	public int getOrderCount() {
		return orderCount;
	}

	public void setOrderCount(int orderCount) {
		this.orderCount = orderCount;
	}

	public long getLastPriceTime() {
		return lastPriceTime;
	}

	public void setLastPriceTime(long lastPriceTime) {
		this.lastPriceTime = lastPriceTime;
	}

	/**
	 * Mirrors the JSON key price and the _last_price column.
	 */
	public int getLastPrice() {
		return lastPrice;
	}

	public void setLastPrice(int lastPrice) {
		this.lastPrice = lastPrice;
	}

	/**
	 * Mirrors the JSON key isFavourite and the _fallow_flag column.
	 */
	public int getFallowFlag() {
		return fallowFlag;
	}

	public void setFallowFlag(int fallowFlag) {
		this.fallowFlag = fallowFlag;
	}

	/**
	 * Mirrors the JSON key priceCount and the _quoted_times_count column.
	 */
	public int getQuotedTimesCount() {
		return quotedTimesCount;
	}

	public void setQuotedTimesCount(int quotedTimesCount) {
		this.quotedTimesCount = quotedTimesCount;
	}
	
	
	
}
