/*
 * Holds one user's profile and verification record and converts it between three forms: a server
 * JSON object, a SQLite row read through a Cursor, and ContentValues for writing that row. The
 * JSON constructor fills every field from named keys. toContentValues writes each field under the
 * column named by its COLUMN_ constant, and the Cursor constructor reads those same columns back
 * into the same fields. CREATE_TABLE_SQL defines the table those constants name, and CONTENT_URI
 * with the two MIME-type strings describes that table to a content provider. No method depends on
 * another being called first; each constructor sets every field itself.
 */
package app.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticateModel {
    /**
     * Server user id. It is also written to the _id primary key column, so the table keeps at most
     * one row per user id.
     */
    private long userId;
    private long updateTime;
    private long userType;
    /**
     * The verification flags are held as long, but both constructors fill them through optInt or
     * getInt. Only values in int range reach them that way, widened to long.
     */
    private long authenticated;
    private long avatarAuthenticated;
    /**
     * Persisted under COLUMN_DRIVING_LICENSE_AUTH rather than a column of its own. Both
     * constructors and toContentValues use this pairing, so changing it means changing all three
     * together.
     */
    private long numberAuthenticated;
    private String truckNumber;
    private String picture;
    private String avatarUrl;
    private String userName;
    private String idNumber;
    private String drivingLicense;
    private String telephone;
    /**
     * Has its own column, COLUMN_LICENSE_AUTH, separate from the driving-licence auth column that
     * numberAuthenticated uses.
     */
    private long licenseAuthenticated;
    private String companyAddress;
    private String companyName;
    private int orderCount;
    private double score;
    private int truckBirth;
    private int truckType;
    private double truckLoad;
    private String commonLines;
    /**
     * Kept as text, unlike truckLoad, which is a double stored in a REAL column.
     */
    private String truckLength;
    private int goodCommentCount;
    private int normalCommentCount;
    private int badCommentCount;
    private String orderString;
    private int priceCount;
    /**
     * These column names are shared by CREATE_TABLE_SQL, the Cursor constructor and
     * toContentValues. A rename here reaches all three, but a table already created under the old
     * name keeps it, because CREATE TABLE IF NOT EXISTS does nothing when the table exists.
     */
    public static final String TABLE_NAME = "Authenticate";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_USER_NAME = "_user_name";
    public static final String COLUMN_USER_TYPE = "_user_type";
    public static final String COLUMN_TRUCK_NUMBER = "_truck_number";
    public static final String COLUMN_ID_NUMBER = "_id_number";
    public static final String COLUMN_PICTURE = "_picture";
    public static final String COLUMN_DRIVING_LICENSE = "_driving_license";
    public static final String COLUMN_ID_AUTH = "_id_auth";
    public static final String COLUMN_AVATAR_AUTH = "_avatar_auth";
    public static final String COLUMN_DRIVING_LICENSE_AUTH = "_driving_license_auth";
    public static final String COLUMN_ID_AVATAR_URL = "_id_avatar_url";
    public static final String COLUMN_TELEPHONE = "_telephone";
    public static final String COLUMN_UPDATE_TIME = "_update_time";
    public static final String COLUMN_LICENSE_AUTH = "_license_auth";
    public static final String COLUMN_COMPANY_NAME = "_company_name";
    public static final String COLUMN_COMPANY_ADDRESS = "_company_address";
    public static final String COLUMN_SCORE = "_score";
    public static final String COLUMN_ORDER_COUNT = "_order_count";
    public static final String COLUMN_TRUCK_BIRTH = "_truck_birth";
    public static final String COLUMN_TRUCK_TYPE = "_truck_type";
    public static final String COLUMN_TRUCK_LENGTH = "_truck_length";
    public static final String COLUMN_TRUCK_LOAD = "_truck_load";
    public static final String COLUMN_COMMON_LINES = "_common_lines";
    public static final String COLUMN_GOOD_COMMENT_COUNT = "_good_comment_count";
    public static final String COLUMN_NORMAL_COMMENT_COUNT = "_normal_comment_count";
    public static final String COLUMN_BAD_COMMENT_COUNT = "_bad_comment_count";
    public static final String COLUMN_ORDER_STRING = "_order_string";
    public static final String COLUMN_PRICE_COUNT = "_price_count";

    /**
     * Addresses the whole table through a content provider; the last path segment equals
     * TABLE_NAME.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.fentadex.logistics.consignor/Authenticate");
    /**
     * Evaluates to vnd.android.cursor.dir/app.model.AuthenticateModel, the MIME type for a set of
     * rows. CONTENT_TYPE_ITEM uses the vnd.android.cursor.item prefix for a single row. Both are
     * built from the class name, so moving or renaming the class changes both strings.
     */
    public static final String CONTENT_TYPE_DIR = ContentResolver.CURSOR_DIR_BASE_TYPE
            + "/" + AuthenticateModel.class.getName();
    public static final String CONTENT_TYPE_ITEM = ContentResolver.CURSOR_ITEM_BASE_TYPE
            + "/" + AuthenticateModel.class.getName();
    /**
     * The _id column is declared INTEGER primary key, which SQLite uses as the rowid, so a user id
     * identifies exactly one row. Because of IF NOT EXISTS, running this again on an existing
     * table does nothing. Columns added to this string therefore never reach a table created
     * earlier.
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
            " (" + COLUMN_ID + " INTEGER primary key, " + COLUMN_USER_TYPE + " INTEGER," +
            COLUMN_USER_NAME + " TEXT," + COLUMN_TRUCK_NUMBER + " TEXT," +
            COLUMN_ID_NUMBER + " TEXT," + COLUMN_PICTURE + " TEXT," +
            COLUMN_DRIVING_LICENSE + " TEXT," + COLUMN_ORDER_STRING + " TEXT," + COLUMN_ID_AUTH + " INTEGER," +
            COLUMN_AVATAR_AUTH + " INTEGER," +
            COLUMN_DRIVING_LICENSE_AUTH + " INTEGER," +
            COLUMN_LICENSE_AUTH + " INTEGER," +
            COLUMN_ORDER_COUNT + " INTEGER," +
            COLUMN_SCORE + " REAL," +
            COLUMN_ID_AVATAR_URL + " TEXT," +
            COLUMN_COMPANY_ADDRESS + " TEXT," +
            COLUMN_COMPANY_NAME + " TEXT," +
            COLUMN_TELEPHONE + " TEXT," +
            COLUMN_UPDATE_TIME + " INTEGER," +
            COLUMN_TRUCK_BIRTH + " INTEGER," +
            COLUMN_TRUCK_TYPE + " INTEGER," +
            COLUMN_TRUCK_LENGTH + " TEXT," +
            COLUMN_TRUCK_LOAD + " REAL," +
            COLUMN_GOOD_COMMENT_COUNT + " INTEGER," +
            COLUMN_NORMAL_COMMENT_COUNT + " INTEGER," +
            COLUMN_BAD_COMMENT_COUNT + " INTEGER," +
            COLUMN_PRICE_COUNT + " INTEGER," +
            COLUMN_COMMON_LINES + " TEXT" + ");";

    /**
     * Every key is read with an opt method, so a missing key does not throw. Numbers default to 0,
     * strings to an empty string, and optDouble gives NaN for score and truckLoad. Several JSON
     * keys differ from the field names: the truck plate comes from number, the avatar URL from
     * avatar, and the authenticated flag from isAuthenticate.
     */
    public AuthenticateModel(JSONObject jsonObject) throws JSONException {
        setUserId(jsonObject.optLong("userId"));
        setUpdateTime(jsonObject.optLong("updateTime"));
        // optInt returns an int, which is widened to the long that setUserType takes. For example,
        // a userType of 2 in the JSON is stored as 2L.
        setUserType(jsonObject.optInt("userType"));
        setAuthenticated(jsonObject.optInt("isAuthenticate"));
        setAvatarAuthenticated(jsonObject.optInt("avatarAuthenticate"));
        setNumberAuthenticated(jsonObject.optInt("numberAuthenticate"));
        setLicenseAuthenticated(jsonObject.optInt("licenseAuthenticate"));
        setTruckNumber(jsonObject.optString("number"));
        setPicture(jsonObject.optString("picture"));
        setAvatarUrl(jsonObject.optString("avatar"));
        setUserName(jsonObject.optString("userName"));
        setIdNumber(jsonObject.optString("idNumber"));
        setDrivingLicense(jsonObject.optString("drivingLicense"));
        setTelephone(jsonObject.optString("telephone"));
        setCompanyName(jsonObject.optString("companyName"));
        setCompanyAddress(jsonObject.optString("companyAddress"));
        setOrderCount(jsonObject.optInt("orderCount"));
        // If score is absent, optDouble returns NaN rather than 0, and toContentValues later
        // passes that NaN on unchanged.
        setScore(jsonObject.optDouble("score"));
        setTruckBirth(jsonObject.optInt("truckBirth"));
        setTruckType(jsonObject.optInt("truckType"));
        setTruckLoad(jsonObject.optDouble("truckLoad"));
        setCommonLines(jsonObject.optString("commonLines"));
        setTruckLength(jsonObject.optString("truckLength"));
        setGoodCommentCount(jsonObject.optInt("goodCommentCount"));
        setNormalCommentCount(jsonObject.optInt("normalCommentCount"));
        setBadCommentCount(jsonObject.optInt("badCommentCount"));
        setOrderString(jsonObject.optString("orderString"));
        setPriceCount(jsonObject.optInt("priceCount"));
    }

    /**
     * The cursor must already be positioned on a row, and its projection must contain every column
     * named here. Each value is located by name through getColumnIndex, so the order of columns in
     * the query does not matter.
     */
    public AuthenticateModel(Cursor c) {
        // _id holds the user id, the same value toContentValues writes there.
        setUserId(c.getLong(c.getColumnIndex(COLUMN_ID)));
        setUpdateTime(c.getLong(c.getColumnIndex(COLUMN_UPDATE_TIME)));
        // userType and the auth flags are read with getInt and widened to long. They mirror the
        // int-width reads in the JSON constructor.
        setUserType(c.getInt(c.getColumnIndex(COLUMN_USER_TYPE)));
        setAuthenticated(c.getInt(c.getColumnIndex(COLUMN_ID_AUTH)));
        setAvatarAuthenticated(c.getInt(c.getColumnIndex(COLUMN_AVATAR_AUTH)));
        // Reads numberAuthenticated from the driving-licence auth column, matching where
        // toContentValues writes it.
        setNumberAuthenticated(c.getInt(c.getColumnIndex(COLUMN_DRIVING_LICENSE_AUTH)));
        setTruckNumber(c.getString(c.getColumnIndex(COLUMN_TRUCK_NUMBER)));
        setPicture(c.getString(c.getColumnIndex(COLUMN_PICTURE)));
        setAvatarUrl(c.getString(c.getColumnIndex(COLUMN_ID_AVATAR_URL)));
        setUserName(c.getString(c.getColumnIndex(COLUMN_USER_NAME)));
        setIdNumber(c.getString(c.getColumnIndex(COLUMN_ID_NUMBER)));
        setDrivingLicense(c.getString(c.getColumnIndex(COLUMN_DRIVING_LICENSE)));
        setTelephone(c.getString(c.getColumnIndex(COLUMN_TELEPHONE)));
        setLicenseAuthenticated(c.getInt(c.getColumnIndex(COLUMN_LICENSE_AUTH)));
        setCompanyAddress(c.getString(c.getColumnIndex(COLUMN_COMPANY_ADDRESS)));
        setCompanyName(c.getString(c.getColumnIndex(COLUMN_COMPANY_NAME)));
        setOrderCount(c.getInt(c.getColumnIndex(COLUMN_ORDER_COUNT)));
        // Read with getDouble to match the REAL type of the score and truck-load columns.
        setScore(c.getDouble(c.getColumnIndex(COLUMN_SCORE)));
        setTruckBirth(c.getInt(c.getColumnIndex(COLUMN_TRUCK_BIRTH)));
        setTruckType(c.getInt(c.getColumnIndex(COLUMN_TRUCK_TYPE)));
        setTruckLoad(c.getDouble(c.getColumnIndex(COLUMN_TRUCK_LOAD)));
        setCommonLines(c.getString(c.getColumnIndex(COLUMN_COMMON_LINES)));
        setTruckLength(c.getString(c.getColumnIndex(COLUMN_TRUCK_LENGTH)));
        setGoodCommentCount(c.getInt(c.getColumnIndex(COLUMN_GOOD_COMMENT_COUNT)));
        setNormalCommentCount(c.getInt(c.getColumnIndex(COLUMN_NORMAL_COMMENT_COUNT)));
        setBadCommentCount(c.getInt(c.getColumnIndex(COLUMN_BAD_COMMENT_COUNT)));
        setOrderString(c.getString(c.getColumnIndex(COLUMN_ORDER_STRING)));
        setPriceCount(c.getInt(c.getColumnIndex(COLUMN_PRICE_COUNT)));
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

    public long getUserType() {
        return userType;
    }

    public void setUserType(long userType) {
        this.userType = userType;
    }

    public long getAuthenticated() {
        return authenticated;
    }

    public void setAuthenticated(long authenticated) {
        this.authenticated = authenticated;
    }

    public long getAvatarAuthenticated() {
        return avatarAuthenticated;
    }

    public void setAvatarAuthenticated(long avatarAuthenticated) {
        this.avatarAuthenticated = avatarAuthenticated;
    }

    public long getNumberAuthenticated() {
        return numberAuthenticated;
    }

    public void setNumberAuthenticated(long numberAuthenticated) {
        this.numberAuthenticated = numberAuthenticated;
    }

    public String getTruckNumber() {
        return truckNumber;
    }

    public void setTruckNumber(String truckNumber) {
        this.truckNumber = truckNumber;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getDrivingLicense() {
        return drivingLicense;
    }

    public void setDrivingLicense(String drivingLicense) {
        this.drivingLicense = drivingLicense;
    }

    public long getLicenseAuthenticated() {
        return licenseAuthenticated;
    }

    public void setLicenseAuthenticated(long licenseAuthenticated) {
        this.licenseAuthenticated = licenseAuthenticated;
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

    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public int getTruckBirth() {
        return truckBirth;
    }

    public void setTruckBirth(int truckBirth) {
        this.truckBirth = truckBirth;
    }

    public int getTruckType() {
        return truckType;
    }

    public void setTruckType(int truckType) {
        this.truckType = truckType;
    }

    public double getTruckLoad() {
        return truckLoad;
    }

    public void setTruckLoad(double truckLoad) {
        this.truckLoad = truckLoad;
    }

    public String getCommonLines() {
        return commonLines;
    }

    public void setCommonLines(String commonLines) {
        this.commonLines = commonLines;
    }

    public String getTruckLength() {
        return truckLength;
    }

    public void setTruckLength(String truckLength) {
        this.truckLength = truckLength;
    }

    public int getGoodCommentCount() {
        return goodCommentCount;
    }

    public void setGoodCommentCount(int goodCommentCount) {
        this.goodCommentCount = goodCommentCount;
    }

    public int getNormalCommentCount() {
        return normalCommentCount;
    }

    public void setNormalCommentCount(int normalCommentCount) {
        this.normalCommentCount = normalCommentCount;
    }

    public int getBadCommentCount() {
        return badCommentCount;
    }

    public void setBadCommentCount(int badCommentCount) {
        this.badCommentCount = badCommentCount;
    }

    public String getOrderString() {
        return orderString;
    }

    public void setOrderString(String str) {
        this.orderString = str;
    }

    public int getPriceCount() {
        return priceCount;
    }

    public void setPriceCount(int priceCount) {
        this.priceCount = priceCount;
    }

    /**
     * Adds one entry per field, 28 in all, keyed by the same COLUMN_ constants the Cursor
     * constructor reads. A row written from these values can therefore be loaded again with the
     * Cursor constructor. COLUMN_ID carries userId, so values from two models with the same user
     * id address the same primary key.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID, getUserId());
        values.put(COLUMN_UPDATE_TIME, getUpdateTime());
        values.put(COLUMN_AVATAR_AUTH, getAvatarAuthenticated());
        // Same pairing as in both constructors: numberAuthenticated goes to the driving-licence
        // auth column.
        values.put(COLUMN_DRIVING_LICENSE_AUTH, getNumberAuthenticated());
        values.put(COLUMN_ID_AUTH, getAuthenticated());
        values.put(COLUMN_USER_NAME, getUserName());
        // ContentValues has an overload for each boxed type, so long fields such as userType are
        // stored as Long and the int counts below as Integer.
        values.put(COLUMN_USER_TYPE, getUserType());
        values.put(COLUMN_TRUCK_NUMBER, getTruckNumber());
        values.put(COLUMN_ID_NUMBER, getIdNumber());
        values.put(COLUMN_ID_AVATAR_URL, getAvatarUrl());
        values.put(COLUMN_PICTURE, getPicture());
        values.put(COLUMN_DRIVING_LICENSE, getDrivingLicense());
        values.put(COLUMN_TELEPHONE, getTelephone());
        values.put(COLUMN_LICENSE_AUTH, getLicenseAuthenticated());
        values.put(COLUMN_COMPANY_NAME, getCompanyName());
        values.put(COLUMN_COMPANY_ADDRESS, getCompanyAddress());
        // A NaN left by the JSON constructor for a missing score or truckLoad is put here as is.
        values.put(COLUMN_SCORE, getScore());
        values.put(COLUMN_ORDER_COUNT, getOrderCount());
        values.put(COLUMN_TRUCK_BIRTH, getTruckBirth());
        values.put(COLUMN_TRUCK_TYPE, getTruckType());
        values.put(COLUMN_TRUCK_LOAD, getTruckLoad());
        values.put(COLUMN_COMMON_LINES, getCommonLines());
        values.put(COLUMN_TRUCK_LENGTH, getTruckLength());
        values.put(COLUMN_GOOD_COMMENT_COUNT, getGoodCommentCount());
        values.put(COLUMN_NORMAL_COMMENT_COUNT, getNormalCommentCount());
        values.put(COLUMN_BAD_COMMENT_COUNT, getBadCommentCount());
        // orderString goes to its own TEXT column, like the other strings; a model built from JSON
        // without that key carries an empty string here.
        values.put(COLUMN_ORDER_STRING, getOrderString());
        values.put(COLUMN_PRICE_COUNT, getPriceCount());
        return values;
    }
}
