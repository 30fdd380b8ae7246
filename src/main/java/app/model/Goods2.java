/*
 * Maps one goods listing between three forms: a server JSON object, a row of the MyGoods SQLite
 * table, and the ContentValues used to write that row. The JSON constructor and the Cursor
 * constructor fill the same fields. toContentValues writes those fields back under the column-name
 * constants. The constants, CREATE_TABLE_SQL and CONTENT_URI together describe the table that
 * content queries reach. A typical path is JSON to Goods2 to toContentValues for an insert, then
 * later a Cursor back to Goods2, while the empty constructor and setters let an instance be built
 * by hand.
 */
package app.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable lets an instance go through Java serialization; every field is a primitive or a
 * String, so nothing more is needed for that.
 */
public class Goods2 implements BaseColumns,Serializable{

    public static final String TABLE_NAME = "MyGoods";

    /**
     * As an INTEGER PRIMARY KEY this column is the SQLite rowid, so inserting a second row with
     * the same goods id conflicts with the existing one unless the insert replaces on conflict.
     */
    public static final String GOODS_ID = "_goods_id";

    public static final String START = "_start";

    public static final String END = "_end";

    public static final String CONTACT_NAME = "_contact_name";

    public static final String CONTACT_NUMBER = "_contact_number";

    public static final String WEIGHT = "_weight";

    public static final String VOLUME = "_volume";

    public static final String LENGTH = "_length";

    public static final String TRUCK_LENGTH_SET = "_truck_length_set";

    public static final String TRUCK_TYPE = "_truck_type";

    public static final String DESCRIPTION = "_description";

    public static final String UPDATE_TIME = "_update_time";

    public static final String FLAG = "_flag";
    
    public static final String VALID_TIME_LENGTH = "_valid_time_length";
    
    public static final String COMPANY_NAME = "_company_name";
    
    public static final String COMPANY_ADDRESS = "_company_address";
    
    public static final String LAND_LINES = "_land_lines";
    
    public static final String OWNER_ID = "_owner_id";
    
    public static final String GOODS_PICTURES = "_goods_pictures";

    public static final String DENSITY_LEVEL = "_density_level";

    public static final String CONVEY_FEE = "_convey_fee";
    
    /**
     * IF NOT EXISTS makes the statement safe to run on every open, but it also means editing the
     * column list here never changes a table that already exists, so a new column needs a separate
     * upgrade step.
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( "
            + GOODS_ID + " INTEGER primary key, "
            + START + " INTEGER,"
            + END + " INTEGER, "
            + CONTACT_NAME + " TEXT,"
            + CONTACT_NUMBER + " TEXT, "
            + WEIGHT + " REAL,"
            + VOLUME + " REAL,"
            + LENGTH + " REAL,"
            + TRUCK_TYPE + " INTEGER,"
            + DESCRIPTION + " TEXT,"
            + UPDATE_TIME + " INTEGER,"
            + FLAG + " INTEGER,"
            + COMPANY_NAME + " TEXT,"
            + COMPANY_ADDRESS + " TEXT,"
            + VALID_TIME_LENGTH + " INTEGER,"
            + DENSITY_LEVEL + " INTEGER,"
            + CONVEY_FEE + " INTEGER,"
            + OWNER_ID + " INTEGER,"
            + GOODS_PICTURES + " TEXT,"
            + TRUCK_LENGTH_SET + " TEXT,"
            + LAND_LINES + " TEXT"
            + ");";

    /**
     * The table's content URI is the provider authority followed by TABLE_NAME; queries and writes
     * for this table go through it.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.fentadex.logistics.consignor/" + TABLE_NAME);
    /**
     * The MIME types for many rows and for one row are built from the platform cursor base types
     * plus the fully qualified class name, so they change if this class is renamed or moved to
     * another package.
     */
    public static final String CONTENT_TYPE_DIR = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + Goods2.class.getName();
    public static final String CONTENT_TYPE_ITEM = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + Goods2.class.getName();

    private int start;

    private int end;

    private String contactName;

    private String contactNumber;

    private double weight;

    private double volume;

    private double length;

    private int truckType;

    private String truckLengthSet;

    private String description;

    private long goodsId;

    private long updateTime;

    private int flag;
    
    private String companyName;
    
    private String companyAddress;
    
    private String landLines;
    
    private long ownerId;
    
    private String goodsPictures;

    private int densityLevel;

    private int conveyFee;


    
    /**
     * Reads the row the cursor currently points at, so the caller must first move it onto a row.
     * Each column is located by name, so the projection must include every column read here;
     * getColumnIndex returns -1 for an absent column, and reading index -1 throws. A NULL TEXT
     * column gives a null String.
     */
    public Goods2(Cursor cursor) {
        goodsId = cursor.getLong(cursor.getColumnIndex(GOODS_ID));
        start = cursor.getInt(cursor.getColumnIndex(START));
        end = cursor.getInt(cursor.getColumnIndex(END));
        contactName = cursor.getString(cursor.getColumnIndex(CONTACT_NAME));
        contactNumber = cursor.getString(cursor.getColumnIndex(CONTACT_NUMBER));
        weight = cursor.getDouble(cursor.getColumnIndex(WEIGHT));
        volume = cursor.getDouble(cursor.getColumnIndex(VOLUME));
        length = cursor.getDouble(cursor.getColumnIndex(LENGTH));
        truckType = cursor.getInt(cursor.getColumnIndex(TRUCK_TYPE));
        description = cursor.getString(cursor.getColumnIndex(DESCRIPTION));
        updateTime = cursor.getLong(cursor.getColumnIndex(UPDATE_TIME));
        flag = cursor.getInt(cursor.getColumnIndex(FLAG));
        companyAddress = cursor.getString(cursor.getColumnIndex(COMPANY_ADDRESS));
        companyName = cursor.getString(cursor.getColumnIndex(COMPANY_NAME));
        landLines = cursor.getString(cursor.getColumnIndex(LAND_LINES));
        ownerId = cursor.getLong(cursor.getColumnIndex(OWNER_ID));
        goodsPictures = cursor.getString(cursor.getColumnIndex(GOODS_PICTURES));
        densityLevel = cursor.getInt(cursor.getColumnIndex(DENSITY_LEVEL));
        conveyFee = cursor.getInt(cursor.getColumnIndex(CONVEY_FEE));
        truckLengthSet = cursor.getString(cursor.getColumnIndex(TRUCK_LENGTH_SET));
    }
    
    
    /**
     * The server's keys differ from the column names: "messageId" becomes goodsId, "capacity"
     * becomes volume, "type" becomes flag, "cargoType" becomes densityLevel and "charges" becomes
     * conveyFee. Every getX call throws JSONException when its key is missing or cannot be
     * converted, so one absent key aborts the whole object. ownerId is not read here and stays 0
     * until setOwnerId is called.
     */
    public Goods2(JSONObject jsonObject) throws JSONException {
        super();
        goodsId = jsonObject.getLong("messageId");
        start = jsonObject.getInt("start");
        end = jsonObject.getInt("end");
        contactName = jsonObject.getString("contact");
        contactNumber = jsonObject.getString("telephone");
        weight = jsonObject.getDouble("weight");
        // The JSON "truckLength" is kept in the length field and the LENGTH column.
        length = jsonObject.getDouble("truckLength");
        // This is the only lenient read: a missing "truckLengthSet" gives an empty string instead
        // of an exception.
        truckLengthSet = jsonObject.optString("truckLengthSet");
        truckType = jsonObject.getInt("truckType");
        volume = jsonObject.getDouble("capacity");
        description = jsonObject.getString("description");
        updateTime = jsonObject.getLong("updateTime");
        flag = jsonObject.getInt("type");
        companyAddress = jsonObject.getString("companyAddress");
        companyName = jsonObject.getString("companyName");
        landLines = jsonObject.getString("landlines");
        goodsPictures = jsonObject.getString("picture");
        densityLevel = jsonObject.getInt("cargoType");
        // getInt keeps only the integer part of a numeric value, so a charge of 12.5 is stored as
        // 12.
        conveyFee = jsonObject.getInt("charges");
    }
    
    /**
     * Builds the row for an insert or update, keyed by the same column constants as
     * CREATE_TABLE_SQL. goodsId is included, so the values address that exact primary key, and
     * null Strings are stored as SQL NULL.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(GOODS_ID, goodsId);
        values.put(START, start);
        values.put(END, end);
        values.put(CONTACT_NAME, contactName);
        values.put(CONTACT_NUMBER, contactNumber);
        values.put(WEIGHT, weight);
        values.put(VOLUME, volume);
        values.put(LENGTH, length);
        values.put(TRUCK_TYPE, truckType);
        values.put(DESCRIPTION, description);
        values.put(UPDATE_TIME, updateTime);
        values.put(FLAG, flag);
        values.put(COMPANY_ADDRESS, companyAddress);
        values.put(COMPANY_NAME, companyName);
        values.put(LAND_LINES, landLines);
        values.put(OWNER_ID, ownerId);
        values.put(GOODS_PICTURES, goodsPictures);
        values.put(CONVEY_FEE, conveyFee);
        values.put(DENSITY_LEVEL, densityLevel);
        values.put(TRUCK_LENGTH_SET, truckLengthSet);

        return values;
    }

    /**
     * Leaves every number at 0 and every String null; callers fill the fields through the setters
     * before calling toContentValues.
     */
    public Goods2() {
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

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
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
    
    
    public String getLandLines() {
        return landLines;
    }
    
    
    public void setLandLines(String landLines) {
        this.landLines = landLines;
    }
    
    
    public long getOwnerId() {
        return ownerId;
    }
    
    
    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }
    
    
    public String getGoodsPictures() {
        return goodsPictures;
    }
    
    
    public void setGoodsPictures(String goodsPictures) {
        this.goodsPictures = goodsPictures;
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

    public String getTruckLengthSet() {
        return truckLengthSet;
    }

    public void setTruckLengthSet(String truckLengthSet) {
        this.truckLengthSet = truckLengthSet;
    }
}
