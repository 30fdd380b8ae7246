/*
 * Holds one posted goods listing and converts it between four forms. It maps to a SQLite row
 * through the table schema, getContentValues and the Cursor constructor, which all use the same 27
 * columns. It maps to server JSON either through Gson via the @SerializedName keys or through the
 * JSONObject constructor, which reads the same keys by hand. It maps to an Android Parcel through
 * writeToParcel and the Parcel constructor, which must keep one field order, and it can be copied
 * from another instance. Only the Parcel path carries every field: the row leaves out list,
 * isAutoRefresh, readCnt and des, and the JSON constructor leaves out ownerId, list, isAutoRefresh
 * and des. equals and hashCode compare route, truck, cargo, loading and payment fields but not id,
 * contacts or timestamps.
 */
package com.fentadex.logistics.consignor.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements BaseColumns, yet the table's primary key is the _goods_id column rather than the
 * inherited _ID name.
 */
public class MyGoods implements Parcelable, BaseColumns, ContentValuesProvider {
    /**
     * Column names for the MyGoods table, 28 in all. getContentValues writes every one of them
     * except COLUMN_VALID_TIME_LENGTH, and the Cursor constructor reads those same 27.
     */
    public static final String COLUMN_START_CITY = "_start";
    public static final String COLUMN_END_CITY = "_end";
    public static final String COLUMN_CONTACT_NAME = "_contact_name";
    public static final String COLUMN_CONTACT_NUMBER = "_contact_number";
    public static final String COLUMN_WEIGHT = "_weight";
    public static final String COLUMN_VOLUME = "_volume";
    public static final String COLUMN_LENGTH = "_length";
    public static final String COLUMN_TRUCK_TYPE = "_truck_type";
    public static final String COLUMN_DESCRIPTION = "_description";
    public static final String COLUMN_ID = "_goods_id";
    public static final String COLUMN_UPDATE_TIME = "_update_time";
    /**
     * Holds the flag field, which arrives from the server JSON under the key type rather than
     * flag.
     */
    public static final String COLUMN_AVAIBLE_FLAG = "_flag";
    public static final String COLUMN_COMPANY_NAME = "_company_name";
    public static final String COLUMN_COMPANY_ADDRESS = "_company_address";
    public static final String COLUMN_VALID_TIME_LENGTH = "_valid_time_length";
    public static final String COLUMN_DENSITY_LEVEL = "_density_level";
    public static final String COLUMN_CONVEY_FEE = "_convey_fee";
    public static final String COLUMN_OWNER_ID = "_owner_id";
    public static final String COLUMN_GOODS_PICTURE = "_goods_pictures";
    /**
     * Stores truckLengthSet as a single string exactly as held in the field; nothing here splits
     * or parses it.
     */
    public static final String COLUMN_TRUCK_LENGTH_SET = "_truck_length_set";
    public static final String COLUMN_LAND_LINES = "_land_lines";
    public static final String COLUMN_CARGO_NAME = "_cargo_name";
    public static final String COLUMN_MANUAL_TIME = "_manual_time";
    public static final String COLUMN_LOADING_TIME = "_loading_time";
    public static final String COLUMN_LOADING_METHOD = "_loading_method";
    public static final String COLUMN_PAY_METHOD = "_pay_method";
    public static final String COLUMN_DEPOSIT_METHOD = "_deposit_method";
    public static final String COLUMN_CONTACTED_DRIVER = "_driver_contacted";

    public static final String TABLE_NAME = "MyGoods";
    /**
     * Built from the provider authority and TABLE_NAME, so renaming the table also changes the URI
     * that clients query.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.fentadex.logistics.consignor/" + TABLE_NAME);

    /**
     * The MIME subtype is the fully qualified class name, so moving or renaming this class changes
     * both this type and CONTENT_ITEM_TYPE. The dir form covers the table and the item form covers
     * one row.
     */
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/" + MyGoods.class.getName();
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/" + MyGoods.class.getName();
    /**
     * Schema without the contacted-driver column. getContentValues writes COLUMN_CONTACTED_DRIVER
     * and the Cursor constructor reads it, so both of them need a table that has that column.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( "
            + COLUMN_ID + " INTEGER primary key, "
            + COLUMN_START_CITY + " INTEGER,"
            + COLUMN_END_CITY + " INTEGER, "
            + COLUMN_CONTACT_NAME + " TEXT,"
            + COLUMN_CONTACT_NUMBER + " TEXT, "
            + COLUMN_WEIGHT + " REAL,"
            + COLUMN_VOLUME + " REAL,"
            + COLUMN_LENGTH + " REAL,"
            + COLUMN_TRUCK_TYPE + " INTEGER,"
            + COLUMN_DESCRIPTION + " TEXT,"
            + COLUMN_UPDATE_TIME + " INTEGER,"
            + COLUMN_AVAIBLE_FLAG + " INTEGER,"
            + COLUMN_COMPANY_NAME + " TEXT,"
            + COLUMN_COMPANY_ADDRESS + " TEXT,"
            + COLUMN_VALID_TIME_LENGTH + " INTEGER," //预留字段，类型待定
            + COLUMN_DENSITY_LEVEL + " INTEGER," //货物类型
            + COLUMN_CONVEY_FEE + " INTEGER,"
            + COLUMN_OWNER_ID + " INTEGER,"
            + COLUMN_GOODS_PICTURE + " TEXT,"
            + COLUMN_TRUCK_LENGTH_SET + " TEXT,"
            + COLUMN_LAND_LINES + " TEXT,"
            + COLUMN_MANUAL_TIME + " INTEGER,"
            + COLUMN_CARGO_NAME + " TEXT,"
            + COLUMN_LOADING_METHOD + " TEXT,"
            + COLUMN_PAY_METHOD + " TEXT,"
            + COLUMN_LOADING_TIME + " INTEGER,"
            + COLUMN_DEPOSIT_METHOD + " INTEGER);";

    /**
     * Identical to SQL_CREATE_TABLE except for COLUMN_CONTACTED_DRIVER, placed just before
     * COLUMN_DEPOSIT_METHOD. _loading_method is declared TEXT while loadingMethod is an int, so
     * SQLite keeps the number as text and getInt reads it back as a number. _valid_time_length has
     * no matching field, so rows inserted from getContentValues leave it NULL.
     */
    public static final String SQL_CREATE_TABLE_LATEST = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( "
            + COLUMN_ID + " INTEGER primary key, "
            + COLUMN_START_CITY + " INTEGER,"
            + COLUMN_END_CITY + " INTEGER, "
            + COLUMN_CONTACT_NAME + " TEXT,"
            + COLUMN_CONTACT_NUMBER + " TEXT, "
            + COLUMN_WEIGHT + " REAL,"
            + COLUMN_VOLUME + " REAL,"
            + COLUMN_LENGTH + " REAL,"
            + COLUMN_TRUCK_TYPE + " INTEGER,"
            + COLUMN_DESCRIPTION + " TEXT,"
            + COLUMN_UPDATE_TIME + " INTEGER,"
            + COLUMN_AVAIBLE_FLAG + " INTEGER,"
            + COLUMN_COMPANY_NAME + " TEXT,"
            + COLUMN_COMPANY_ADDRESS + " TEXT,"
            + COLUMN_VALID_TIME_LENGTH + " INTEGER," //预留字段，类型待定
            + COLUMN_DENSITY_LEVEL + " INTEGER," //货物类型
            + COLUMN_CONVEY_FEE + " INTEGER,"
            + COLUMN_OWNER_ID + " INTEGER,"
            + COLUMN_GOODS_PICTURE + " TEXT,"
            + COLUMN_TRUCK_LENGTH_SET + " TEXT,"
            + COLUMN_LAND_LINES + " TEXT,"
            + COLUMN_MANUAL_TIME + " INTEGER,"
            + COLUMN_CARGO_NAME + " TEXT,"
            + COLUMN_LOADING_METHOD + " TEXT,"
            + COLUMN_PAY_METHOD + " TEXT,"
            + COLUMN_LOADING_TIME + " INTEGER,"
            + COLUMN_CONTACTED_DRIVER + " INTEGER,"
            + COLUMN_DEPOSIT_METHOD + " INTEGER);";

    /**
     * Primary key of the row and the first value in the Parcel; the JSON key is messageId. It
     * plays no part in equals or hashCode, so listings with different ids can still be equal.
     */
    @SerializedName("messageId")
    private long id;

    @SerializedName("start")
    private int start;

    @SerializedName("end")
    private int end;

    @SerializedName("contact")
    private String contactName;

    @SerializedName("telephone")
    private String contactNumber;

    @SerializedName("weight")
    private double weight;

    /**
     * JSON key capacity; stored in a REAL column and compared exactly with == in equals.
     */
    @SerializedName("capacity")
    private double volume;

    /**
     * Single truck length under the JSON key truckLength, kept separate from the truckLengthSet
     * string.
     */
    @SerializedName("truckLength")
    private double length;

    @SerializedName("truckType")
    private int truckType;

    @SerializedName("description")
    private String description;

    @SerializedName("updateTime")
    private long updateTime;

    @SerializedName("type")
    private int flag;//货物类别

    @SerializedName("companyName")
    private String companyName;
    @SerializedName("companyAddress")
    private String companyAddress;
    @SerializedName("landlines")
    private String landlines; //固定电话
    private long ownerId;
    @SerializedName("picture")
    private String goodsPicture;
    @SerializedName("cargoType")
    private int densityLevel; //货物类型标签
    @SerializedName("charges")
    private int conveyFee; //运费
    /**
     * Starts as an empty string, but the Cursor constructor replaces it with null when the column
     * is NULL. getLengths and setLengths read and write this same field.
     */
    @SerializedName("truckLengthSet")
    private String truckLengthSet = "";//车长集合
    @SerializedName("manualTime")
    private long manualTime;//手动置顶时间

    /**
     * Empty by default like truckLengthSet and payMethod, and likewise can become null when loaded
     * from a NULL column.
     */
    @SerializedName("cargoName")
    private String cargoName = "";//货物类型
    @SerializedName("loadingMethod")
    private int loadingMethod;//装卸货方式

    @SerializedName("depositMethod")
    private int depositMethod;//押金方式

    @SerializedName("payMethod")
    private String payMethod = "";//支付方式

    @SerializedName("loadingTime")
    private long loadingTime;//装货时间

    /**
     * Travels only through the Parcel: it is not stored in the table, not read by the JSONObject
     * constructor and not copied by the copy constructor. equals compares it element by element in
     * order.
     */
    private List<Integer> list;

    /**
     * Carried only through the Parcel; it has no column and is not read from JSON.
     */
    private int isAutoRefresh;//是否用自动刷新

    /**
     * Has no setter and no column, so an object built from a cursor always has 0 here. Only the
     * JSON, Parcel and copy paths fill it.
     */
    @SerializedName("visitorsNum")
    private int readCnt;//已读

    /**
     * Written to the _driver_contacted column, which exists only in the SQL_CREATE_TABLE_LATEST
     * schema.
     */
    @SerializedName("calledDriverCount")
    private int contactedDriverCount = 0;//已联系司机数量

    /**
     * Read from JSON only through Gson under the key des. Among the other paths, only the Parcel
     * carries it.
     */
    @SerializedName("des")
    private String des;

    /**
     * Gson and plain callers get the field defaults here: empty strings for truckLengthSet,
     * cargoName and payMethod, and zero or null for everything else.
     */
    public MyGoods() {

    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    @Override
    public ContentValues getContentValues() {
        // Each put overload keeps the Java type, so doubles land in REAL columns and ints and
        // longs in INTEGER ones, while a null String becomes SQL NULL. list, isAutoRefresh,
        // readCnt and des have no column and are not written.
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID, id);
        values.put(COLUMN_START_CITY, start);
        values.put(COLUMN_END_CITY, end);
        values.put(COLUMN_CONTACT_NAME, contactName);
        values.put(COLUMN_CONTACT_NUMBER, contactNumber);
        values.put(COLUMN_WEIGHT, weight);
        values.put(COLUMN_VOLUME, volume);
        values.put(COLUMN_LENGTH, length);
        values.put(COLUMN_TRUCK_TYPE, truckType);
        values.put(COLUMN_DESCRIPTION, description);
        values.put(COLUMN_UPDATE_TIME, updateTime);
        values.put(COLUMN_AVAIBLE_FLAG, flag);
        values.put(COLUMN_COMPANY_ADDRESS, companyAddress);
        values.put(COLUMN_COMPANY_NAME, companyName);
        values.put(COLUMN_LAND_LINES, landlines);
        values.put(COLUMN_OWNER_ID, ownerId);
        values.put(COLUMN_GOODS_PICTURE, goodsPicture);
        values.put(COLUMN_CONVEY_FEE, conveyFee);
        values.put(COLUMN_DENSITY_LEVEL, densityLevel);
        values.put(COLUMN_TRUCK_LENGTH_SET, truckLengthSet);
        values.put(COLUMN_MANUAL_TIME, manualTime);
        values.put(COLUMN_CARGO_NAME, cargoName);
        values.put(COLUMN_LOADING_METHOD, loadingMethod);
        values.put(COLUMN_LOADING_TIME, loadingTime);
        values.put(COLUMN_PAY_METHOD, payMethod);
        values.put(COLUMN_DEPOSIT_METHOD, depositMethod);
        values.put(COLUMN_CONTACTED_DRIVER, contactedDriverCount);
        return values;
    }

    /**
     * Reads the row the cursor is currently positioned on, so the caller must move the cursor
     * first. All 27 columns must be in the projection, because getColumnIndex returns -1 for a
     * missing name. Numeric getters yield 0 for NULL cells, and getString yields null.
     */
    public MyGoods(Cursor cursor) {
        id = cursor.getLong(cursor.getColumnIndex(COLUMN_ID));
        start = cursor.getInt(cursor.getColumnIndex(COLUMN_START_CITY));
        end = cursor.getInt(cursor.getColumnIndex(COLUMN_END_CITY));
        contactName = cursor.getString(cursor.getColumnIndex(COLUMN_CONTACT_NAME));
        contactNumber = cursor.getString(cursor.getColumnIndex(COLUMN_CONTACT_NUMBER));
        weight = cursor.getDouble(cursor.getColumnIndex(COLUMN_WEIGHT));
        volume = cursor.getDouble(cursor.getColumnIndex(COLUMN_VOLUME));
        length = cursor.getDouble(cursor.getColumnIndex(COLUMN_LENGTH));
        truckType = cursor.getInt(cursor.getColumnIndex(COLUMN_TRUCK_TYPE));
        description = cursor.getString(cursor.getColumnIndex(COLUMN_DESCRIPTION));
        updateTime = cursor.getLong(cursor.getColumnIndex(COLUMN_UPDATE_TIME));
        flag = cursor.getInt(cursor.getColumnIndex(COLUMN_AVAIBLE_FLAG));
        companyAddress = cursor.getString(cursor.getColumnIndex(COLUMN_COMPANY_ADDRESS));
        companyName = cursor.getString(cursor.getColumnIndex(COLUMN_COMPANY_NAME));
        landlines = cursor.getString(cursor.getColumnIndex(COLUMN_LAND_LINES));
        ownerId = cursor.getLong(cursor.getColumnIndex(COLUMN_OWNER_ID));
        goodsPicture = cursor.getString(cursor.getColumnIndex(COLUMN_GOODS_PICTURE));
        densityLevel = cursor.getInt(cursor.getColumnIndex(COLUMN_DENSITY_LEVEL));
        conveyFee = cursor.getInt(cursor.getColumnIndex(COLUMN_CONVEY_FEE));
        truckLengthSet = cursor.getString(cursor.getColumnIndex(COLUMN_TRUCK_LENGTH_SET));
        manualTime = cursor.getLong(cursor.getColumnIndex(COLUMN_MANUAL_TIME));
        // Read with getInt even though the column is declared TEXT; the stored digits convert back
        // to the int.
        loadingMethod = cursor.getInt(cursor.getColumnIndex(COLUMN_LOADING_METHOD));
        depositMethod = cursor.getInt(cursor.getColumnIndex(COLUMN_DEPOSIT_METHOD));
        loadingTime = cursor.getLong(cursor.getColumnIndex(COLUMN_LOADING_TIME));
        payMethod = cursor.getString(cursor.getColumnIndex(COLUMN_PAY_METHOD));
        cargoName = cursor.getString(cursor.getColumnIndex(COLUMN_CARGO_NAME));
        // The cursor must come from a table created with the latest schema for this column index
        // to be found.
        contactedDriverCount = cursor.getInt(cursor.getColumnIndex(COLUMN_CONTACTED_DRIVER));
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

    public double getLength() {
        return length;
    }

    public void setLength(double length) {
        this.length = length;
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

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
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

    public long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public String getGoodsPicture() {
        return goodsPicture;
    }

    public void setGoodsPicture(String goodsPicture) {
        this.goodsPicture = goodsPicture;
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

    /**
     * Alias of getTruckLengthSet: both return the same field.
     */
    public String getLengths() {
        return truckLengthSet;
    }

    /**
     * Alias of setTruckLengthSet; both overwrite the same field.
     */
    public void setLengths(String lengths) {
        this.truckLengthSet = lengths;
    }

    public long getManualTime() {
        return manualTime;
    }

    public void setManualTime(long manualTime) {
        this.manualTime = manualTime;
    }

    public String getTruckLengthSet() {
        return truckLengthSet;
    }

    public void setTruckLengthSet(String truckLengthSet) {
        this.truckLengthSet = truckLengthSet;
    }

    public String getCargoName() {
        return cargoName;
    }

    public void setCargoName(String cargoName) {
        this.cargoName = cargoName;
    }

    public long getLoadingTime() {
        return loadingTime;
    }

    public void setLoadingTime(long loadingTime) {
        this.loadingTime = loadingTime;
    }

    public int getLoadingMethod() {
        return loadingMethod;
    }

    public void setLoadingMethod(int loadingMethod) {
        this.loadingMethod = loadingMethod;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public int getDepositMethod() {
        return depositMethod;
    }

    public void setDepositMethod(int depositMethod) {
        this.depositMethod = depositMethod;
    }

    /**
     * Returns the held reference itself, so changes made through it alter what equals and hashCode
     * see.
     */
    public List<Integer> getList() {
        return list;
    }

    public void setList(List<Integer> list) {
        this.list = list;
    }

    public int getIsAutoRefresh() {
        return isAutoRefresh;
    }

    public void setIsAutoRefresh(int isAutoRefresh) {
        this.isAutoRefresh = isAutoRefresh;
    }

    public int getReadCount() {
        return readCnt;
    }

    public int getContactedDriverCount() {
        return contactedDriverCount;
    }

    public void setContactedDriverCount(int contactedDriverCount) {
        this.contactedDriverCount = contactedDriverCount;
    }

    /**
     * Copies field by field through the getters; strings are shared references, which needs no
     * copy since String is immutable. list, isAutoRefresh and des are not copied, so the copy's
     * list is null and it equals the source only when the source's list is also null. A null
     * argument fails at the first getter.
     */
    public MyGoods(MyGoods myGoods) {
        this.id = myGoods.getId();
        this.start = myGoods.getStart();
        this.end = myGoods.getEnd();
        this.contactName = myGoods.getContactName();
        this.contactNumber = myGoods.getContactNumber();
        this.weight = myGoods.getWeight();
        this.volume = myGoods.getVolume();
        this.length = myGoods.getLength();
        this.truckType = myGoods.getTruckType();
        this.description = myGoods.getDescription();
        this.updateTime = myGoods.getUpdateTime();
        this.flag = myGoods.getFlag();
        this.companyAddress = myGoods.getCompanyAddress();
        this.companyName = myGoods.getCompanyName();
        this.landlines = myGoods.getLandlines();
        this.ownerId = myGoods.getOwnerId();
        this.goodsPicture = myGoods.getGoodsPicture();
        this.densityLevel = myGoods.getDensityLevel();
        this.conveyFee = myGoods.getConveyFee();
        this.truckLengthSet = myGoods.getTruckLengthSet();
        this.manualTime = myGoods.getManualTime();
        this.loadingMethod = myGoods.getLoadingMethod();
        this.depositMethod = myGoods.getDepositMethod();
        this.loadingTime = myGoods.getLoadingTime();
        this.payMethod = myGoods.getPayMethod();
        this.cargoName = myGoods.getCargoName();
        this.readCnt = myGoods.getReadCount();
        this.contactedDriverCount = myGoods.getContactedDriverCount();
    }

    public MyGoods(JSONObject jsonObject) throws JSONException {
        id = jsonObject.optLong("messageId");
        start = jsonObject.optInt("start");
        end = jsonObject.optInt("end");
        contactName = jsonObject.optString("contact");
        contactNumber = jsonObject.optString("telephone");
        weight = jsonObject.optDouble("weight");
        length = jsonObject.optDouble("truckLength");
        truckLengthSet = jsonObject.optString("truckLengthSet");
        truckType = jsonObject.optInt("truckType");
        volume = jsonObject.optDouble("capacity");
        description = jsonObject.optString("description");
        updateTime = jsonObject.optLong("updateTime");
        flag = jsonObject.optInt("type");
        companyAddress = jsonObject.optString("companyAddress");
        companyName = jsonObject.optString("companyName");
        landlines = jsonObject.optString("landlines");
        goodsPicture = jsonObject.optString("picture");
        densityLevel = jsonObject.optInt("cargoType");
        conveyFee = jsonObject.optInt("charges");
        manualTime = jsonObject.optLong("manualTime");
        loadingMethod = jsonObject.optInt("loadingMethod");
        depositMethod = jsonObject.optInt("depositMethod");
        loadingTime = jsonObject.optLong("loadingTime");
        payMethod = jsonObject.optString("payMethod");
        cargoName = jsonObject.optString("cargoName");
        contactedDriverCount = jsonObject.optInt("calledDriverCount");
        readCnt = jsonObject.optInt("visitorsNum");
    }

    /**
     * Reads values in exactly the order writeToParcel writes them. A new field must go at the same
     * position in both methods, or every later read picks up the wrong value. The parcel holds 31
     * values in all.
     */
    protected MyGoods(Parcel in) {
        id = in.readLong();
        start = in.readInt();
        end = in.readInt();
        flag = in.readInt();
        densityLevel = in.readInt();
        conveyFee = in.readInt();
        contactName = in.readString();
        contactNumber = in.readString();
        weight = in.readDouble();
        volume = in.readDouble();
        length = in.readDouble();
        truckLengthSet = in.readString();
        truckType = in.readInt();
        description = in.readString();
        updateTime = in.readLong();
        ownerId = in.readLong();
        cargoName = in.readString();
        loadingTime = in.readLong();
        loadingMethod = in.readInt();
        payMethod = in.readString();
        depositMethod = in.readInt();
        // A fresh ArrayList is always created before readList fills it, so list is never null
        // after unparceling.
        list = new ArrayList<>();
        in.readList(list, Integer.class.getClassLoader());
        isAutoRefresh = in.readInt();
        contactedDriverCount = in.readInt();
        manualTime = in.readLong();
        companyName = in.readString();
        companyAddress = in.readString();
        landlines = in.readString();
        goodsPicture = in.readString();
        readCnt = in.readInt();
        des = in.readString();
    }

    /**
     * Compares listing content rather than identity. id, contacts, company, description, update
     * and manual times, flag, fee, density level, picture and the counts are all ignored. For
     * example, two listings with ids 1 and 2 are equal if route, truck type and length set,
     * weight, volume, list, cargo name, loading time and method, and pay method match.
     */
    @Override
    public boolean equals(Object o) {
        boolean equal = false;
        // instanceof is false for null, so equals(null) returns false; subclasses of MyGoods pass
        // this check.
        if (!(o instanceof MyGoods)) {
            return equal;
        }
        // && binds tighter than ||, so the expression below reads as o == this || (all field
        // checks). The list clause carries its own parentheses so that its two alternatives, both
        // lists equal or both null, group together.
        MyGoods source = (MyGoods) o;
        // truckLengthSet, cargoName and payMethod may be null, for example on objects built from a
        // cursor with NULL in those columns; two null values count as equal.
        equal = o == this
                || source.getStart() == this.getStart()
                && source.getEnd() == this.getEnd()
                && source.getTruckType() == this.getTruckType() && TextUtils.equals(source.getTruckLengthSet(), this.getTruckLengthSet())
                && source.getWeight() == this.getWeight()
                && source.getVolume() == this.getVolume()
                && (source.getList() != null && source.getList().equals(this.getList())
                || source.getList() == null && this.getList() == null)
                && TextUtils.equals(source.getCargoName(), this.getCargoName())
                && source.getLoadingTime() == this.getLoadingTime()
                && source.getLoadingMethod() == this.getLoadingMethod()
                && TextUtils.equals(source.getPayMethod(), this.getPayMethod());
        return equal;
    }

    /**
     * Uses only fields compared in equals, so equal listings share a hash code.
     */
    @Override
    public int hashCode() {
        // Folds each field in with the multiply-by-31 step, and int overflow simply wraps. weight
        // and volume are left out; omitting fields still gives equal objects equal hashes.
        int result = start;
        result = 31 * result + end;
        result = 31 * result + truckType;
        result = 31 * result + (truckLengthSet != null ? truckLengthSet.hashCode() : 0);
        result = 31 * result + (list != null ? list.hashCode() : 0);
        result = 31 * result + (cargoName != null ? cargoName.hashCode() : 0);
        // XORs the high 32 bits of loadingTime into the low ones before the int cast. For example,
        // loadingTime = 4294967301 (2^32 + 5) gives 5 XOR 1 = 4.
        result = 31 * result + (int) (loadingTime ^ (loadingTime >>> 32));
        result = 31 * result + loadingMethod;
        result = 31 * result + (payMethod != null ? payMethod.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes all 31 fields, making this the one conversion that carries every field.
        // MyGoods(Parcel) must read them back in this exact order and with the same types.
        dest.writeLong(id);
        dest.writeInt(start);
        dest.writeInt(end);
        dest.writeInt(flag);
        dest.writeInt(densityLevel);
        dest.writeInt(conveyFee);
        dest.writeString(contactName);
        dest.writeString(contactNumber);
        dest.writeDouble(weight);
        dest.writeDouble(volume);
        dest.writeDouble(length);
        dest.writeString(truckLengthSet);
        dest.writeInt(truckType);
        dest.writeString(description);
        dest.writeLong(updateTime);
        dest.writeLong(ownerId);
        dest.writeString(cargoName);
        dest.writeLong(loadingTime);
        dest.writeInt(loadingMethod);
        dest.writeString(payMethod);
        dest.writeInt(depositMethod);
        // Elements are written as generic values and read back with the Integer class loader in
        // the Parcel constructor.
        dest.writeList(list);
        dest.writeInt(isAutoRefresh);
        dest.writeInt(contactedDriverCount);
        dest.writeLong(manualTime);
        dest.writeString(companyName);
        dest.writeString(companyAddress);
        dest.writeString(landlines);
        dest.writeString(goodsPicture);
        dest.writeInt(readCnt);
        dest.writeString(des);
    }


    /**
     * Android finds this public static field by name to rebuild instances. createFromParcel
     * delegates to the Parcel constructor, and newArray returns an array of the requested size
     * filled with nulls.
     */
    public static final Creator<MyGoods> CREATOR = new Creator<MyGoods>() {
        @Override
        public MyGoods createFromParcel(Parcel in) {
            return new MyGoods(in);
        }

        @Override
        public MyGoods[] newArray(int size) {
            return new MyGoods[size];
        }
    };
}
