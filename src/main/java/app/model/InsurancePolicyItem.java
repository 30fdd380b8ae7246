/*
 * Represents one insurance policy record and copies it between server JSON, rows of the
 * InsurancePolicyItem table and ContentValues. The JSON constructor stamps the record with the
 * user id from AppPrefs, toContentValues writes that owner id next to the policy data, and the
 * Cursor constructor reads it back. Each stored row therefore carries the id of the user it was
 * parsed for. The class implements Serializable, so an instance can go through Java serialization
 * as one object. The empty constructor leaves every field at its default until the setters fill
 * it.
 */
package app.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class InsurancePolicyItem implements Serializable{
    public static final String TABLE_NAME = "InsurancePolicyItem";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_OWNER_ID = "_owner_id";
    public static final String COLUMN_POLICY_NUMBER = "_policy_number";
    public static final String COLUMN_INSURANCE_TYPE = "_insurance_type";
    public static final String COLUMN_FRANCHISE = "_franchise";
    public static final String COLUMN_INSURANCE_RATE = "_insurance_rate";
    public static final String COLUMN_AMOUNT_INSURED = "_amount_insured";
    public static final String COLUMN_PREMIUM = "_premium";
    public static final String COLUMN_ASSURED = "_assured";
    public static final String COLUMN_CONTACT_NUMBER = "_contact_number";
    public static final String COLUMN_PLATE_NUMBER = "_plate_number";
    public static final String COLUMN_PACKAGE_AND_QUANTITY = "_package_and_quantity";
    public static final String COLUMN_CARGO_NAME = "_cargo_name";
    public static final String COLUMN_START_TIME = "_start_time";
    public static final String COLUMN_END_TIME = "_end_time";
    public static final String COLUMN_ORIGIN= "_origin";
    public static final String COLUMN_DESTINATION = "_destination";
    public static final String COLUMN_PAY_STATUS = "_pay_status";
    public static final String COLUMN_CREATE_TIME = "_create_time";
    public static final String COLUMN_UPDATE_TIME = "_update_time";

    /**
     * _id is the INTEGER primary key, so it is the SQLite row id and a policy id can appear only
     * once in the table. Times, amounts and the pay status are INTEGER columns that match the long
     * and int fields; only the rate is REAL.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME + " ("
            + COLUMN_ID + " INTEGER primary key, "
            + COLUMN_OWNER_ID + " INTEGER,"
            + COLUMN_UPDATE_TIME + " INTEGER,"
            + COLUMN_POLICY_NUMBER + " TEXT,"
            + COLUMN_INSURANCE_TYPE + " TEXT,"
            + COLUMN_FRANCHISE + " TEXT,"
            + COLUMN_INSURANCE_RATE + " REAL,"
            + COLUMN_AMOUNT_INSURED + " INTEGER,"
            + COLUMN_PREMIUM + " INTEGER,"
            + COLUMN_ASSURED + " TEXT,"
            + COLUMN_CONTACT_NUMBER + " TEXT,"
            + COLUMN_PLATE_NUMBER + " TEXT,"
            + COLUMN_PACKAGE_AND_QUANTITY + " TEXT,"
            + COLUMN_CARGO_NAME + " TEXT,"
            + COLUMN_START_TIME + " INTEGER,"
            + COLUMN_END_TIME + " INTEGER,"
            + COLUMN_ORIGIN + " TEXT,"
            + COLUMN_DESTINATION + " TEXT,"
            + COLUMN_PAY_STATUS + " INTEGER,"
            + COLUMN_CREATE_TIME + " INTEGER);";

    /**
     * Uses the same provider authority as the other model tables in this package, with the table
     * name as the path.
     */
    public final static Uri CONTENT_URI = Uri.parse("content://"
            + "com.fentadex.logistics.consignor" + "/" + TABLE_NAME);
    public static final String CONTENT_TYPE_DIR = "vnd.android.cursor.dir/"
            + InsurancePolicyItem.class.getName();
    public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/"
            + InsurancePolicyItem.class.getName();
    /**
     * The server's id for the policy; toContentValues writes it as the primary key.
     */
    private long id;
    /**
     * Not part of the policy JSON. It is set from AppPrefs in the JSON constructor and from the
     * _owner_id column in the Cursor constructor.
     */
    private long ownerId;
    private long updateTime;
    private long createTime;
    private long startTime;
    private long endTime;
    private String policyNumber;
    private String insuranceType;
    /**
     * The only floating-point field, kept in the REAL column.
     */
    private double insuranceRate;
    /**
     * amountInsured and premium are longs that no code here scales or converts, so they keep
     * whatever unit the server sends.
     */
    private long amountInsured;
    private long premium;
    private String assured;
    private String contactNumber;
    private String plateNumber;
    private String packageAndQuantity;
    private String cargoName;
    private String origin;
    private String destination;
    /**
     * Free text, read from the JSON key franchise and stored in a TEXT column.
     */
    private String franchise;
    /**
     * An int status, 0 when the JSON has no payStatus key.
     */
    private int payStatus;


    /**
     * updateTime is the only required key. getLong throws JSONException when it is absent or not
     * numeric, and then no object is built. Every other key falls back to 0, to NaN for
     * insuranceRate, or to an empty string. The rate comes from the plural key insuranceRates.
     * ownerId is not in the JSON. It is whatever AppPrefs.getUserId() returns while this
     * constructor runs, not the user current at insert time.
     */
    public InsurancePolicyItem(JSONObject jsonObject) throws JSONException {
        id = jsonObject.optLong("id");
        ownerId = AppPrefs.getUserId();
        updateTime = jsonObject.getLong("updateTime");
        createTime = jsonObject.optLong("createTime");
        startTime = jsonObject.optLong("startTime");
        endTime = jsonObject.optLong("endTime");
        policyNumber = jsonObject.optString("policyNumber");
        insuranceType = jsonObject.optString("insuranceType");
        franchise = jsonObject.optString("franchise");
        insuranceType = jsonObject.optString("insuranceType");
        insuranceRate = jsonObject.optDouble("insuranceRates");
        amountInsured = jsonObject.optLong("amountInsured");
        premium = jsonObject.optLong("premium");
        assured = jsonObject.optString("assured");
        contactNumber = jsonObject.optString("contactNumber");
        plateNumber = jsonObject.optString("plateNumber");
        packageAndQuantity = jsonObject.optString("packageAndQuantity");
        cargoName = jsonObject.optString("cargoName");
        origin = jsonObject.optString("origin");
        destination = jsonObject.optString("destination");
        payStatus = jsonObject.optInt("payStatus");
    }

    /**
     * Reads all twenty columns by name from the row the cursor is on, so the cursor must already
     * be on a row and project every column. A text column holding NULL gives null here, while the
     * JSON constructor gives an empty string, so code comparing these strings has to allow for
     * both.
     */
    public InsurancePolicyItem(Cursor cursor) {
        id = cursor.getLong(cursor.getColumnIndex(COLUMN_ID));
        ownerId = cursor.getLong(cursor.getColumnIndex(COLUMN_OWNER_ID));
        updateTime = cursor.getLong(cursor.getColumnIndex(COLUMN_UPDATE_TIME));
        createTime = cursor.getLong(cursor.getColumnIndex(COLUMN_CREATE_TIME));
        startTime = cursor.getLong(cursor.getColumnIndex(COLUMN_START_TIME));
        endTime = cursor.getLong(cursor.getColumnIndex(COLUMN_END_TIME));
        policyNumber = cursor.getString(cursor.getColumnIndex(COLUMN_POLICY_NUMBER));
        insuranceType = cursor.getString(cursor.getColumnIndex(COLUMN_INSURANCE_TYPE));
        insuranceRate = cursor.getDouble(cursor.getColumnIndex(COLUMN_INSURANCE_RATE));
        amountInsured = cursor.getLong(cursor.getColumnIndex(COLUMN_AMOUNT_INSURED));
        premium = cursor.getLong(cursor.getColumnIndex(COLUMN_PREMIUM));
        assured = cursor.getString(cursor.getColumnIndex(COLUMN_ASSURED));
        contactNumber = cursor.getString(cursor.getColumnIndex(COLUMN_CONTACT_NUMBER));
        plateNumber = cursor.getString(cursor.getColumnIndex(COLUMN_PLATE_NUMBER));
        packageAndQuantity = cursor.getString(cursor.getColumnIndex(COLUMN_PACKAGE_AND_QUANTITY));
        cargoName = cursor.getString(cursor.getColumnIndex(COLUMN_CARGO_NAME));
        origin = cursor.getString(cursor.getColumnIndex(COLUMN_ORIGIN));
        destination = cursor.getString(cursor.getColumnIndex(COLUMN_DESTINATION));
        payStatus = cursor.getInt(cursor.getColumnIndex(COLUMN_PAY_STATUS));
        franchise = cursor.getString(cursor.getColumnIndex(COLUMN_FRANCHISE));
    }

    /**
     * Leaves every field at its Java default: 0 for numbers and null for strings. Unlike the JSON
     * path, no owner id is taken from AppPrefs; it stays 0 until setOwnerId is called.
     */
    public InsurancePolicyItem() {

    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getAmountInsured() {
        return amountInsured;
    }

    public void setAmountInsured(long amountInsured) {
        this.amountInsured = amountInsured;
    }

    public long getPremium() {
        return premium;
    }

    public void setPremium(long premium) {
        this.premium = premium;
    }

    public String getPolicyNumber() {
        return policyNumber;
    }

    public void setPolicyNumber(String policyNumber) {
        this.policyNumber = policyNumber;
    }

    public String getInsuranceType() {
        return insuranceType;
    }

    public void setInsuranceType(String insuranceType) {
        this.insuranceType = insuranceType;
    }

    public String getFranchise() {
        return franchise;
    }

    public void setFranchise(String franchise) {
        this.franchise = franchise;
    }

    public String getAssured() {
        return assured;
    }

    public void setAssured(String assured) {
        this.assured = assured;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getPackageAndQuantity() {
        return packageAndQuantity;
    }

    public void setPackageAndQuantity(String packageAndQuantity) {
        this.packageAndQuantity = packageAndQuantity;
    }

    public String getCargoName() {
        return cargoName;
    }

    public void setCargoName(String cargoName) {
        this.cargoName = cargoName;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public double getInsuranceRate() {
        return insuranceRate;
    }

    public void setInsuranceRate(double insuranceRate) {
        this.insuranceRate = insuranceRate;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    /**
     * Writes all twenty columns, id and owner id included, so the result describes a full row.
     * Each put goes under its own column name, so the order of the calls has no effect.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID, id);
        values.put(COLUMN_OWNER_ID, ownerId);
        values.put(COLUMN_UPDATE_TIME, updateTime);
        values.put(COLUMN_CREATE_TIME, createTime);
        values.put(COLUMN_START_TIME, startTime);
        values.put(COLUMN_END_TIME, endTime);
        values.put(COLUMN_INSURANCE_RATE, insuranceRate);
        values.put(COLUMN_INSURANCE_TYPE, insuranceType);
        values.put(COLUMN_ASSURED, assured);
        values.put(COLUMN_ORIGIN, origin);
        values.put(COLUMN_DESTINATION, destination);
        values.put(COLUMN_CARGO_NAME, cargoName);
        values.put(COLUMN_PLATE_NUMBER, plateNumber);
        values.put(COLUMN_POLICY_NUMBER, policyNumber);
        values.put(COLUMN_PAY_STATUS, payStatus);
        values.put(COLUMN_PACKAGE_AND_QUANTITY, packageAndQuantity);
        values.put(COLUMN_CONTACT_NUMBER, contactNumber);
        values.put(COLUMN_PREMIUM, premium);
        values.put(COLUMN_AMOUNT_INSURED, amountInsured);
        values.put(COLUMN_FRANCHISE, franchise);
        return values;
    }
}
