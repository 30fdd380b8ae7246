/*
 * Describes one insurance product and turns server JSON into ContentValues for the insurance_type
 * table. The JSON constructor requires most keys and throws if any is missing, so an instance
 * built from JSON always carries them. Implementing BaseColumns supplies the _ID column name "_id"
 * used as the key. This class has no way to build an instance from a Cursor.
 */
package app.model;

import android.content.ContentValues;
import android.net.Uri;
import android.provider.BaseColumns;

import org.json.JSONObject;

/**
 * insurance产品
 */
public class InsuranceType implements BaseColumns{
    public static final String TABLE_NAME = "insurance_type";
    public static final String COLUMN_NAME = "_name";
    public static final String COLUMN_FRANCHISE = "_franchise";

    public static final String COLUMN_INSURANCE_RATES = "_insuranceRates";
    public static final String COLUMN_AMOUNT_LIMIT = "_amountLimit";
    public static final String COLUMN_TYPE = "_type";
    public static final String COLUMN_UPDATE_TIME = "_updateTime";
    public static final String COLUMN_AVAILABLE = "_available";

    /**
     * _id is declared TEXT, so under SQLite type affinity the long id put by toContentValues is
     * stored as text; an id of 42 is kept as '42'.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME + " ("
            + InsuranceType._ID
            + " TEXT primary key not null, " + COLUMN_INSURANCE_RATES
            + " TEXT," + COLUMN_AMOUNT_LIMIT + " INTEGER,"
            + COLUMN_NAME + " TEXT,"
            + COLUMN_FRANCHISE + " TEXT,"
            + COLUMN_UPDATE_TIME + " INTEGER,"
            + COLUMN_AVAILABLE + " INTEGER,"
            + COLUMN_TYPE + " INTEGER);";

    public final static Uri CONTENT_URI = Uri.parse("content://"
            + "com.fentadex.logistics.consignor" + "/" + TABLE_NAME);
    public static final String CONTENT_TYPE_DIR = "vnd.android.cursor.dir/"
            + InsuranceType.class.getName();
    public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/"
            + InsuranceType.class.getName();
    /**
     * Sorts rows by update time, newest first.
     */
    public static final String DEFAULT_SORT_ORDER = COLUMN_UPDATE_TIME + " desc";

    private long id;
    private long updateTime;
    private long amountLimit;
    private String name;
    private String franchise;
    private int type;
    /**
     * The rates are kept as the raw string from the JSON, and this class never parses them.
     */
    private String insuranceRates;
    private long deductible;

    /**
     * id, updateTime, amountLimit, name, franchise, type and insuranceRates are required: a
     * missing key, or a value that cannot be converted, throws and no object is built. deductible
     * is optional. The has() check stops getLong from throwing when the key is absent, and the
     * field then stays 0.
     */
    public InsuranceType(JSONObject jsonObject) throws Exception {
        id = jsonObject.getLong("id");
        updateTime = jsonObject.getLong("updateTime");
        amountLimit=jsonObject.getLong("amountLimit");
        name=jsonObject.getString("name");
        franchise=jsonObject.getString("franchise");
        type = jsonObject.getInt("type");
        insuranceRates = jsonObject.getString("insuranceRates");
        if (jsonObject.has("deductible")) {
            deductible = jsonObject.getLong("deductible");
        }
    }

    /**
     * Leaves numbers at 0 and strings null, for callers that fill the instance through the
     * setters.
     */
    public InsuranceType() {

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

    public long getAmountLimit() {
        return amountLimit;
    }

    public void setAmountLimit(long amountLimit) {
        this.amountLimit = amountLimit;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFranchise() {
        return franchise;
    }

    public void setFranchise(String franchise) {
        this.franchise = franchise;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getInsuranceRates() {
        return insuranceRates;
    }

    public void setInsuranceRates(String insuranceRates) {
        this.insuranceRates = insuranceRates;
    }

    public long getDeductible() {
        return deductible;
    }

    public void setDeductible(long deductible) {
        this.deductible = deductible;
    }

    /**
     * Puts the id under the BaseColumns _ID name, so the row's key is the product id from the
     * JSON.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME, getName());
        values.put(_ID, getId());
        values.put(COLUMN_FRANCHISE, getFranchise());
        values.put(COLUMN_INSURANCE_RATES, getInsuranceRates());
        values.put(COLUMN_AMOUNT_LIMIT, getAmountLimit());
        values.put(COLUMN_TYPE, getType());
        values.put(COLUMN_UPDATE_TIME, getUpdateTime());
        values.put(COLUMN_AVAILABLE, getDeductible());

        return values;
    }
}
