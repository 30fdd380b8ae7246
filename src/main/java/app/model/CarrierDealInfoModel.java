/*
 * Holds one deal record of a carrier (cargo name and picture, start and end codes, type, score,
 * comment, cargo length and weight) and moves it between server JSON, a SQLite row read through a
 * Cursor, and ContentValues for writing. The JSON constructor takes the carrier id from its caller
 * rather than from the object, and that value fills COLUMN_CARRIER_ID. toContentValues and the
 * Cursor constructor use the same twelve columns, with the deal id as the primary key.
 */
package app.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.json.JSONObject;

public class CarrierDealInfoModel {
    private long dealId;
    private String cargoName;
    private String cargoPicture;
    private int start;
    private int end;
    private int type;
    private long updateTime;
    /**
     * Set only through setCarrierId. No getter exists, so toContentValues reads this field
     * directly.
     */
    private long carrierId;
    private String comment;
    private int score;
    private double cargoLength;
    private double cargoWeight;

    public static final String TABLE_NAME = "CarrierDealInfo";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_CARRIER_ID = "_carrier_id";
    public static final String COLUMN_START = "_start";
    public static final String COLUMN_END = "_end";
    public static final String COLUMN_TYPE = "_type";
    public static final String COLUMN_UPDATE_TIME = "_update_time";
    public static final String COLUMN_PICTURE = "_picture";
    /**
     * Despite its name, this column stores cargoName. Both constructors and toContentValues use
     * this pairing.
     */
    public static final String COLUMN_USER_NAME = "_user_name";
    public static final String COLUMN_CARGO_WEIGHT = "_cargo_weight";
    public static final String COLUMN_CARGO_LENGTH = "_cargo_length";
    public static final String COLUMN_SCORE = "_score";
    public static final String COLUMN_COMMENT = "_comment";
    /**
     * _id is INTEGER PRIMARY KEY holding the deal id, so a deal id has one row whatever its
     * carrier id. IF NOT EXISTS leaves an existing table, and any columns it lacks, unchanged.
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( "
            + COLUMN_ID + " INTEGER PRIMARY KEY, " + COLUMN_USER_NAME + " TEXT,"
            + COLUMN_PICTURE + " TEXT, " + COLUMN_START + " INTEGER,"
            + COLUMN_END + " INTEGER," + COLUMN_TYPE + " INTEGER,"
            + COLUMN_UPDATE_TIME + " INTEGER," + COLUMN_CARGO_LENGTH + " REAL,"
            + COLUMN_CARGO_WEIGHT + " REAL," + COLUMN_SCORE + " INTEGER,"
            + COLUMN_COMMENT + " TEXT,"
             + COLUMN_CARRIER_ID + " INTEGER"
            + ");";
    public static final Uri CONTENT_URI = Uri.parse("content://com.fentadex.logistics.consignor/CarrierDealInfo");
    public static final String CONTENT_TYPE_DIR = ContentResolver.CURSOR_DIR_BASE_TYPE
            + "/" + CarrierDealInfoModel.class.getName();
    public static final String CONTENT_TYPE_ITEM = ContentResolver.CURSOR_ITEM_BASE_TYPE
            + "/" + CarrierDealInfoModel.class.getName();

    /**
     * The id is read as text and then parsed. A numeric id such as 1024 becomes "1024" and then
     * 1024L. A missing id gives an empty string, so Long.parseLong throws NumberFormatException
     * and no model is built. cargoLength comes from the key capacity and cargoWeight from weight.
     * Other missing keys fall back to 0, an empty string or NaN.
     */
    public CarrierDealInfoModel(JSONObject jsonObject, long carrierId) {
        setDealId(Long.parseLong(jsonObject.optString("id")));
        setCargoName(jsonObject.optString("cargoName"));
        setCargoPicture(jsonObject.optString("cargoPicture"));
        setStart(jsonObject.optInt("start"));
        setEnd(jsonObject.optInt("end"));
        setType(jsonObject.optInt("type"));
        setUpdateTime(jsonObject.optLong("updateTime"));
        setCarrierId(carrierId);
        setComment(jsonObject.optString("comment"));
        setCargoLength(jsonObject.optDouble("capacity"));
        setCargoWeight(jsonObject.optDouble("weight"));
        setScore(jsonObject.optInt("score"));
    }

    /**
     * The cursor must sit on a row whose projection includes all twelve columns; each column is
     * found by name.
     */
    public CarrierDealInfoModel(Cursor c) {
        setDealId(c.getLong(c.getColumnIndex(COLUMN_ID)));
        // cargoName is read back from COLUMN_USER_NAME, where toContentValues stores it.
        setCargoName(c.getString(c.getColumnIndex(COLUMN_USER_NAME)));
        setCargoPicture(c.getString(c.getColumnIndex(COLUMN_PICTURE)));
        setStart(c.getInt(c.getColumnIndex(COLUMN_START)));
        setEnd(c.getInt(c.getColumnIndex(COLUMN_END)));
        setType(c.getInt(c.getColumnIndex(COLUMN_TYPE)));
        setUpdateTime(c.getLong(c.getColumnIndex(COLUMN_UPDATE_TIME)));
        setCarrierId(c.getLong(c.getColumnIndex(COLUMN_CARRIER_ID)));
        setComment(c.getString(c.getColumnIndex(COLUMN_COMMENT)));
        setScore(c.getInt(c.getColumnIndex(COLUMN_SCORE)));
        setCargoWeight(c.getDouble(c.getColumnIndex(COLUMN_CARGO_WEIGHT)));
        setCargoLength(c.getDouble(c.getColumnIndex(COLUMN_CARGO_LENGTH)));
    }

    public String getCargoName() {
        return cargoName;
    }

    public void setCargoName(String cargoName) {
        this.cargoName = cargoName;
    }

    public String getCargoPicture() {
        return cargoPicture;
    }

    public void setCargoPicture(String cargoPicture) {
        this.cargoPicture = cargoPicture;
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

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getDealId() {
        return dealId;
    }

    public void setDealId(long id) {
        this.dealId = id;
    }

    public void setCarrierId(long carrierId) { this.carrierId = carrierId; }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public double getCargoLength() {
        return cargoLength;
    }

    public void setCargoLength(double cargoLength) {
        this.cargoLength = cargoLength;
    }

    public double getCargoWeight() {
        return cargoWeight;
    }

    public void setCargoWeight(double cargoWeight) {
        this.cargoWeight = cargoWeight;
    }

    /**
     * Writes the twelve fields under the same columns the Cursor constructor reads. carrierId is
     * written as whatever the constructor or setCarrierId last set.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID, getDealId());
        values.put(COLUMN_USER_NAME, getCargoName());
        values.put(COLUMN_START, getStart());
        values.put(COLUMN_END, getEnd());
        values.put(COLUMN_PICTURE, getCargoPicture());
        values.put(COLUMN_UPDATE_TIME, getUpdateTime());
        values.put(COLUMN_TYPE, getType());
        values.put(COLUMN_CARRIER_ID, carrierId);
        values.put(COLUMN_CARGO_LENGTH, getCargoLength());
        values.put(COLUMN_CARGO_WEIGHT, getCargoWeight());
        values.put(COLUMN_SCORE, getScore());
        values.put(COLUMN_COMMENT, getComment());
        return values;
    }
}
