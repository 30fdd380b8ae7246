/*
 * Holds one message delivered under a subscription and converts it between server JSON, a Cursor
 * row and ContentValues, using a 28-column table whose names are the static constants below. The
 * JSON constructor takes the subscription id and a nearby flag from the caller and stamps ownerId
 * from AppPrefs.getUserId(). The Cursor constructor reads back every column, and toContentValues
 * writes every column, so a stored message round-trips with all fields except note. readFlag is
 * never taken from JSON, so it starts at 0 for parsed messages and changes only through
 * setReadFlag or a stored row. The class is Serializable, so an instance, note included, can be
 * passed whole.
 */
package app.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeMessage implements Serializable {

    /**
     * The same string names the SQL table and ends the CONTENT_URI, so changing it moves both.
     */
    public static final String TABLE_NAME = "SubsccribeMessages";
    public static final String ID = "_id";
    public static final String USER_ID = "_user_id";
    public static final String SUBSCRIBE_ID = "_subscribe_id";// 订阅Id
    public static final String READ_FLAG = "_read_flag";// 是否阅读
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
    public static final String IS_NEARBY_SUBSCRIBE = "_is_nearby_subscribe";
    /**
     * Unlike the other columns, this name ends with an underscore. The SQL, Cursor lookup and
     * ContentValues all go through this constant, so they stay consistent.
     */
    public static final String ONLINE_WARRANT = "_online_warrant_";
    public static final String OWNER_ID = "_owner_id";
    public static final String DENSITY_LEVEL = "_density_level";
    public static final String CONVEY_FEE = "_convey_fee";
    public final static String DEAL_COUNT="_deal_count";//成交次数
    public final static String MESSAGE_COUNT="_message_count";
    public final static String TRUCK_LENGTH_SET="_truck_length_set";

    /**
     * The primary key is the pair (_id, _subscribe_id): one messageId may be stored once per
     * subscription, and inserting the same pair twice conflicts. Weight, volume and truck length
     * are REAL, the lists and text fields are TEXT, and the rest are INTEGER.
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE  IF NOT EXISTS " + TABLE_NAME + "( " + ID + " INTEGER," + SUBSCRIBE_ID + " TEXT," + USER_ID + " INTEGER," + READ_FLAG + " INTEGER," + START + " INTEGER," + END + " INTEGER, " + TYPE + " INTEGER, " + CONTACT_NAME + " TEXT," + CONTACT_NUMBER + " TEXT, " + WEIGHT + " REAL," + VOLUME + " REAL," + TRUCK_LENGTH + " REAL," + TRUCK_TYPE + " INTEGER," + DESCRIPTION + " TEXT," + COMPANY_ADDRESS + " TEXT," + COMPANY_NAME + " TEXT," + UPDATE_TIME + " INTEGER," + GOODS_PICTURES + " TEXT," + AUTH_FLAG + " INTEGER," + DEAL_COUNT + " INTEGER," + MESSAGE_COUNT + " INTEGER," + IS_NEARBY_SUBSCRIBE + " INTEGER," + DENSITY_LEVEL + " INTEGER," + CONVEY_FEE + " INTEGER," + ONLINE_WARRANT + " INTEGER,"
            + OWNER_ID + " INTEGER,"+ TRUCK_LENGTH_SET + " TEXT," + LAND_LINES + " TEXT, PRIMARY KEY(" + ID + "," + SUBSCRIBE_ID + "))";


    /**
     * The content URI and the MIME types are built from the table name and the class name, for
     * example vnd.android.cursor.dir/app.model.SubscribeMessage.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.fentadex.logistics.consignor/" + TABLE_NAME);
    public static final String CONTENT_TYPE_DIR = "vnd.android.cursor.dir/" + SubscribeMessage.class.getName();
    public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/" + SubscribeMessage.class.getName();

    /**
     * Stored in the ID column and parsed from "messageId".
     */
    private long messageId;
    private long userId;
    private int readFlag;// 是否阅读
    private String subscribeId;// 订阅Id
    private int start;
    private int end;
    private int type;
    private String contactName;
    private String contactNumber;
    private double weight;
    private double volume;
    private double truckLength;
    private int truckType;
    private String description;
    private long updateTime;
    private String landLines;
    private String goodsPictures;
    private String companyAddress;
    private String companyName;
    private int authFlag;
    private int isNearbySubscribe;
    private int onlineWarrant;
    private long ownerId;
    private int densityLevel;
    private int conveyFee;
    /**
     * note is not read from JSON or a Cursor and is not written by toContentValues. It exists only
     * in memory, or in a serialized copy, and is null after a reload from the table.
     */
    private String note;
    private int dealCount;
    private int messageCount;
    /**
     * Kept as the raw string from the payload or the TEXT column; it is not parsed into lengths.
     */
    private String truckLengthSet;

    /**
     * Several JSON keys differ from the field names: capacity feeds volume, telephone feeds
     * contactNumber, contact feeds contactName, landlines feeds landLines, cargoType feeds
     * densityLevel, charges feeds conveyFee and orderCount feeds dealCount. Every get* call throws
     * JSONException when its key is missing or has the wrong type, so one absent required key
     * rejects the whole message.
     */
    public SubscribeMessage(JSONObject json, String subscribeId, int isSubscribeNearby) throws JSONException {

        messageId = json.getLong("messageId");
        weight = json.getDouble("weight");
        volume = json.getDouble("capacity");
        truckType = json.getInt("truckType");
        contactName = json.getString("contact");
        contactNumber = json.getString("telephone");
        type = json.getInt("type");
        start = json.getInt("start");
        end = json.getInt("end");
        updateTime = json.getLong("updateTime");
        description = json.getString("description");
        truckLength = json.getDouble("truckLength");
        companyAddress = json.getString("companyAddress");
        companyName = json.getString("companyName");
        landLines = json.getString("landlines");
        // These opt* reads are optional. A missing picture or truckLengthSet becomes "", and a
        // missing avatarAuthenticate, userId, licenseAuthenticate or messageCount becomes 0.
        goodsPictures = json.optString("picture");
        authFlag = json.optInt("avatarAuthenticate");
        userId = json.optLong("userId");
        // The subscription id and nearby flag come from the caller, not the payload, so the same
        // JSON parsed for two subscriptions produces two distinct primary keys.
        this.subscribeId = subscribeId;
        isNearbySubscribe = isSubscribeNearby;
        onlineWarrant = json.optInt("licenseAuthenticate");
        densityLevel = json.getInt("cargoType");
        conveyFee = json.getInt("charges");
        // ownerId is whatever AppPrefs.getUserId() returns at parse time, which ties the row to
        // the user signed in then.
        ownerId = AppPrefs.getUserId();
        dealCount=json.getInt("orderCount");
        messageCount=json.optInt("messageCount");
        truckLengthSet=json.optString("truckLengthSet");
    }

    /**
     * The cursor must sit on a row whose projection includes all 28 columns. This is the only
     * constructor that restores readFlag.
     */
    public SubscribeMessage(Cursor cursor) {

        messageId = cursor.getLong(cursor.getColumnIndex(SubscribeMessage.ID));
        start = cursor.getInt(cursor.getColumnIndex(SubscribeMessage.START));
        end = cursor.getInt(cursor.getColumnIndex(SubscribeMessage.END));
        type = cursor.getInt(cursor.getColumnIndex(SubscribeMessage.TYPE));
        contactName = cursor.getString(cursor.getColumnIndex(SubscribeMessage.CONTACT_NAME));
        contactNumber = cursor.getString(cursor.getColumnIndex(SubscribeMessage.CONTACT_NUMBER));
        weight = cursor.getDouble(cursor.getColumnIndex(SubscribeMessage.WEIGHT));
        volume = cursor.getDouble(cursor.getColumnIndex(SubscribeMessage.VOLUME));
        truckLength = cursor.getDouble(cursor.getColumnIndex(SubscribeMessage.TRUCK_LENGTH));
        truckType = cursor.getInt(cursor.getColumnIndex(SubscribeMessage.TRUCK_TYPE));
        description = cursor.getString(cursor.getColumnIndex(SubscribeMessage.DESCRIPTION));
        updateTime = cursor.getLong(cursor.getColumnIndex(SubscribeMessage.UPDATE_TIME));
        companyAddress = cursor.getString(cursor.getColumnIndex(SubscribeMessage.COMPANY_ADDRESS));
        companyName = cursor.getString(cursor.getColumnIndex(SubscribeMessage.COMPANY_NAME));
        landLines = cursor.getString(cursor.getColumnIndex(SubscribeMessage.LAND_LINES));
        goodsPictures = cursor.getString(cursor.getColumnIndex(SubscribeMessage.GOODS_PICTURES));
        authFlag = cursor.getInt(cursor.getColumnIndex(SubscribeMessage.AUTH_FLAG));
        userId = cursor.getLong(cursor.getColumnIndex(SubscribeMessage.USER_ID));
        subscribeId = cursor.getString(cursor.getColumnIndex(SubscribeMessage.SUBSCRIBE_ID));
        readFlag = cursor.getInt(cursor.getColumnIndex(SubscribeMessage.READ_FLAG));
        isNearbySubscribe = cursor.getInt(cursor.getColumnIndex(SubscribeMessage.IS_NEARBY_SUBSCRIBE));
        onlineWarrant = cursor.getInt(cursor.getColumnIndex(SubscribeMessage.ONLINE_WARRANT));
        ownerId = cursor.getLong(cursor.getColumnIndex(SubscribeMessage.OWNER_ID));
        densityLevel = cursor.getInt(cursor.getColumnIndex(SubscribeMessage.DENSITY_LEVEL));
        conveyFee = cursor.getInt(cursor.getColumnIndex(SubscribeMessage.CONVEY_FEE));
        dealCount=cursor.getInt(cursor.getColumnIndex(SubscribeMessage.DEAL_COUNT));
        messageCount=cursor.getInt(cursor.getColumnIndex(SubscribeMessage.MESSAGE_COUNT));
        // TRUCK_LENGTH_SET is the same constant as SubscribeMessage.TRUCK_LENGTH_SET; it is just
        // written without the class prefix.
        truckLengthSet=cursor.getString(cursor.getColumnIndex(TRUCK_LENGTH_SET));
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

    public int getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(int readFlag) {
        this.readFlag = readFlag;
    }

    public String getSubscribeId() {
        return subscribeId;
    }

    public void setSubscribeId(String subscribeId) {
        this.subscribeId = subscribeId;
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

    public int getAuthFlag() {
        return authFlag;
    }

    public void setAuthFlag(int authFlag) {
        this.authFlag = authFlag;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getVolume() {
        return volume;
    }

    public void setVolume(double volume) {
        this.volume = volume;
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

    public String getLandLines() {
        return landLines;
    }

    public void setLandLines(String landLines) {
        this.landLines = landLines;
    }

    public String getGoodsPictures() {
        return goodsPictures;
    }

    public void setGoodsPictures(String goodsPictures) {
        this.goodsPictures = goodsPictures;
    }

    public int getOnlineWarrant() {
        return onlineWarrant;
    }

    public void setOnlineWarrant(int onlineWarrant) {
        this.onlineWarrant = onlineWarrant;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public int getDensityLevel() {
        return densityLevel;
    }

    public void setDensityLevel(int densityLevel) {
        this.densityLevel = densityLevel;
    }

    public int getConveyFee() {
        return conveyFee;
    }

    public void setConveyFee(int conveyFee) {
        this.conveyFee = conveyFee;
    }

    public int getDealCount() {
        return dealCount;
    }

    public void setDealCount(int dealCount) {
        this.dealCount = dealCount;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    /**
     * Every column of the table is filled, including readFlag and the composite key pair, so the
     * result can be passed straight to an insert or replace.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(SubscribeMessage.ID, messageId);
        values.put(SubscribeMessage.USER_ID, userId);
        values.put(SubscribeMessage.READ_FLAG, readFlag);
        values.put(SubscribeMessage.SUBSCRIBE_ID, subscribeId);
        values.put(SubscribeMessage.START, start);
        values.put(SubscribeMessage.END, end);
        values.put(SubscribeMessage.CONTACT_NAME, contactName);
        values.put(SubscribeMessage.CONTACT_NUMBER, contactNumber);
        values.put(SubscribeMessage.WEIGHT, weight);
        values.put(SubscribeMessage.VOLUME, volume);
        values.put(SubscribeMessage.TRUCK_LENGTH, truckLength);
        values.put(SubscribeMessage.TYPE, type);
        values.put(SubscribeMessage.TRUCK_TYPE, truckType);
        values.put(SubscribeMessage.DESCRIPTION, description);
        values.put(SubscribeMessage.UPDATE_TIME, updateTime);
        values.put(SubscribeMessage.COMPANY_ADDRESS, companyAddress);
        values.put(SubscribeMessage.COMPANY_NAME, companyName);
        values.put(SubscribeMessage.LAND_LINES, landLines);
        values.put(SubscribeMessage.GOODS_PICTURES, goodsPictures);
        values.put(SubscribeMessage.AUTH_FLAG, authFlag);
        // Putting USER_ID a second time replaces the earlier entry with the same value, so the map
        // still holds 28 keys.
        values.put(SubscribeMessage.USER_ID, userId);
        values.put(SubscribeMessage.IS_NEARBY_SUBSCRIBE, isNearbySubscribe);
        values.put(SubscribeMessage.ONLINE_WARRANT, onlineWarrant);
        values.put(SubscribeMessage.OWNER_ID, ownerId);
        values.put(SubscribeMessage.CONVEY_FEE, conveyFee);
        values.put(SubscribeMessage.DENSITY_LEVEL, densityLevel);
        values.put(SubscribeMessage.DEAL_COUNT,dealCount);
        values.put(SubscribeMessage.MESSAGE_COUNT,messageCount);
        values.put(SubscribeMessage.TRUCK_LENGTH_SET,truckLengthSet);


        return values;
    }

    public String getTruckLengthSet() {
        return truckLengthSet;
    }

    public void setTruckLengthSet(String truckLengthSet) {
        this.truckLengthSet = truckLengthSet;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
