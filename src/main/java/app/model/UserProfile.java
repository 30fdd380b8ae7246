/*
 * Describes one user profile both as a SQLite table behind a content provider URI and as a
 * Serializable object that moves between a cursor row, JSON and ContentValues. fromJson fills the
 * identity, contact, company and license fields. Truck fields are filled only by updateFromJson,
 * called afterwards on the same instance. toContentValues and the cursor constructor cover the
 * same 22 columns, every column in the table except the deprecated truck picture. Equality and
 * hashing use only the user id and update time.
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

public class UserProfile implements BaseColumns, Serializable {
    public static final String TABLE_NAME = "UserProfile";
    public static final String COLUMN_ID = BaseColumns._ID;
    public static final String COLUMN_USER_NAME = "user_name";
    public static final String COLUMN_UPDATE_TIME = "update_time";
    public static final String COLUMN_BIRTHDAY = "birthday";
    public static final String COLUMN_GENDER = "gender";
    public static final String COLUMN_USER_PIC = "user_pic";
    public static final String COLUMN_USER_TYPE = "user_type";
    public static final String COLUMN_TELEPHONE = "_telephone";
    public static final String COLUMN_COMPANY_NAME = "_company_name";
    public static final String COLUMN_COMPANY_ADDRESS = "_company_address";
    public static final String COLUMN_LOCATION = "_location";
    public static final String COLUMN_TRUCK_BIRTH = "_truck_birth";
    public static final String COLUMN_ID_CARD = "_id_card";
    public static final String COLUMN_BUSINESS = "_business";
    public static final String COLUMN_DRIVER = "_driver";
    public static final String COLUMN_DRIVING = "_driving";
    public static final String COLUMN_TRUCK_NUMBER = "_truck_number";
    public static final String COLUMN_TRUCK_LENGTH = "_truck_length";
    public static final String COLUMN_TRUCK_LOAD = "_truck_load";
    public static final String COLUMN_TRUCK_TYPE = "_truck_type";
    /**
     * Still created in the table, but neither read by the cursor constructor nor written by
     * toContentValues, so rows inserted from this class leave it NULL.
     */
    @Deprecated
    public static final String COLUMN_TRUCK_PICTURE = "_truck_picture";
    public static final String COLUMN_TRUCK_COMMON_LINES = "_truck_common_lines";
    public static final String COLUMN_LAND_LINES = "_land_lines";

    public static final int DEFAULT_VALUE = 0;
    public static final byte ZERO_BYTE = 0;
    public static final byte ONE_BYTE = 1;

    /**
     * Orders rows by update_time, newest first.
     */
    public static final String DEFAULT_SORT_ORDER = COLUMN_UPDATE_TIME + " DESC ";

    /**
     * The path segment matches TABLE_NAME.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.fentadex.logistics.consignor/UserProfile");
    /**
     * Concatenates the base type with the class name, for example
     * "vnd.android.cursor.dir/app.model.UserProfile". Renaming or moving the class changes the
     * MIME type.
     */
    public static final String CONTENT_TYPE_DIR = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + UserProfile.class.getName();
    public static final String CONTENT_TYPE_ITEM = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + UserProfile.class.getName();

    /**
     * IF NOT EXISTS skips the statement when the table is already there, so a column added here
     * never reaches a table created earlier.
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + COLUMN_ID + " INTEGER primary key, "
            + COLUMN_UPDATE_TIME + " INTEGER(8)," + COLUMN_USER_NAME + " TEXT, " + COLUMN_USER_PIC + " TEXT, "
            + COLUMN_BIRTHDAY + " INTEGER(8)," + COLUMN_GENDER + " INTEGER(1), " + COLUMN_USER_TYPE + " INTEGER(1) ,"
            + COLUMN_TELEPHONE + " TEXT," + COLUMN_COMPANY_NAME + " TEXT," + COLUMN_COMPANY_ADDRESS + " TEXT,"
            + COLUMN_LOCATION + " INTEGER(4)," + COLUMN_TRUCK_BIRTH + " INTEGER(4)," + COLUMN_ID_CARD + " TEXT," + COLUMN_BUSINESS + " TEXT,"
            + COLUMN_DRIVER + " TEXT," + COLUMN_DRIVING + " TEXT," + COLUMN_TRUCK_NUMBER + " TEXT,"
            + COLUMN_TRUCK_TYPE + " TEXT," + COLUMN_TRUCK_LENGTH + " TEXT," + COLUMN_TRUCK_LOAD + " TEXT,"
            + COLUMN_TRUCK_PICTURE + " TEXT," + COLUMN_TRUCK_COMMON_LINES + " TEXT,"+ COLUMN_LAND_LINES + " TEXT"+  ");";

    /**
     * Defaults to 1 while the other numeric fields default to 0, so a profile built with the empty
     * constructor reports type 1.
     */
    private int userType = 1;

    private long userId;
    private long updateTime = 0;

    // company
    private String companyName;
    private String companyAddress;
    private int location;

    // user base profile
    private String userName;
    /**
     * Stays 0 when the JSON birthday is null.
     */
    private long birthday;
    private int gender;
    private String telephone;
    private String picture;

    // 证件号
    private String idCard;
    private String businessLicense;
    private String driverLicense;
    private String drivingLicense;

    // 车辆基本信息
    private int truckType;
    private String truckNumber;
    private double truckLoad;
    private String commonLines;
    private double truckLength;
    private String landlines;
    private int truckBirth;
    public UserProfile() {
    }

    /**
     * Reads the row the cursor currently points at, so the caller must position it first, for
     * example with moveToFirst. Columns are found by name, so projection order does not matter,
     * but any column missing from the projection gives getColumnIndex -1 and the read fails. A
     * NULL cell reads as 0 for numbers and null for strings.
     */
    public UserProfile(final Cursor cursor) {
        userId = cursor.getLong(cursor.getColumnIndex(COLUMN_ID));
        updateTime = cursor.getLong(cursor.getColumnIndex(COLUMN_UPDATE_TIME));
        userName = cursor.getString(cursor.getColumnIndex(COLUMN_USER_NAME));
        birthday = cursor.getLong(cursor.getColumnIndex(COLUMN_BIRTHDAY));
        gender = cursor.getInt(cursor.getColumnIndex(COLUMN_GENDER));
        picture = cursor.getString(cursor.getColumnIndex(COLUMN_USER_PIC));
        userType = cursor.getInt(cursor.getColumnIndex(COLUMN_USER_TYPE));
        telephone = cursor.getString(cursor.getColumnIndex(COLUMN_TELEPHONE));
        companyName = cursor.getString(cursor.getColumnIndex(COLUMN_COMPANY_NAME));
        companyAddress = cursor.getString(cursor.getColumnIndex(COLUMN_COMPANY_ADDRESS));
        location = cursor.getInt(cursor.getColumnIndex(COLUMN_LOCATION));
        idCard = cursor.getString(cursor.getColumnIndex(COLUMN_ID_CARD));
        businessLicense = cursor.getString(cursor.getColumnIndex(COLUMN_BUSINESS));
        driverLicense = cursor.getString(cursor.getColumnIndex(COLUMN_DRIVER));
        drivingLicense = cursor.getString(cursor.getColumnIndex(COLUMN_DRIVING));
        truckType = cursor.getInt(cursor.getColumnIndex(COLUMN_TRUCK_TYPE));
        truckNumber = cursor.getString(cursor.getColumnIndex(COLUMN_TRUCK_NUMBER));
        truckLoad = cursor.getDouble(cursor.getColumnIndex(COLUMN_TRUCK_LOAD));
        commonLines = cursor.getString(cursor.getColumnIndex(COLUMN_TRUCK_COMMON_LINES));
        truckLength = cursor.getDouble(cursor.getColumnIndex(COLUMN_TRUCK_LENGTH));
        landlines = cursor.getString(cursor.getColumnIndex(COLUMN_LAND_LINES));
        truckBirth = cursor.getInt(cursor.getColumnIndex(COLUMN_TRUCK_BIRTH));
    }


    /**
     * Each getX throws JSONException when its key is missing, so every key read here must be
     * present. Birthday is tested through getString because a JSON null reads back as the text
     * "null"; in that case birthday stays 0. Other string keys holding JSON null become the text
     * "null", not a Java null. Truck fields keep their defaults.
     */
    public static UserProfile fromJson(final JSONObject jsonobject)
            throws JSONException {
        final UserProfile userProfile = new UserProfile();
        userProfile.userId = jsonobject.getLong("userId");
        userProfile.updateTime = jsonobject.getLong("updateTime");
        userProfile.userName = jsonobject.getString("userName");
        userProfile.picture = jsonobject.getString("picture");
        userProfile.telephone = jsonobject.getString("telephone");
        if (!jsonobject.getString("birthday").equals("null"))
            userProfile.birthday = jsonobject.getLong("birthday");
        // The byte cast keeps only the low 8 bits: 1 stays 1, but 300 becomes 44.
        userProfile.gender = (byte) jsonobject.getInt("gender");
        userProfile.userType = jsonobject.getInt("userType");
        userProfile.companyName = jsonobject.getString("companyName");
        userProfile.companyAddress = jsonobject.getString("companyAddress");
        userProfile.location = jsonobject.getInt("location");
        userProfile.idCard = jsonobject.getString("idCard");
        userProfile.businessLicense = jsonobject.getString("businessLicense");
        userProfile.driverLicense = jsonobject.getString("driverLicense");
        userProfile.drivingLicense = jsonobject.getString("drivingLicense");
        userProfile.landlines = jsonobject.getString("landlines");
        return userProfile;
    }

    /**
     * The truck number comes from the key "number", not "truckNumber". truckBirth uses optInt, so
     * a missing key gives 0. The other five keys throw when missing, and fields assigned before
     * the throw keep their new values; for example, a missing truckLoad leaves truckType and
     * truckLength already updated.
     */
    public void updateFromJson(JSONObject jsonobject) throws JSONException {
        this.truckType = jsonobject.getInt("truckType");
        this.truckLength = jsonobject.getDouble("truckLength");
        this.truckLoad = jsonobject.getDouble("truckLoad");
        this.commonLines = jsonobject.getString("commonLines");
        this.truckNumber = jsonobject.getString("number");
        this.truckBirth = jsonobject.optInt("truckBirth");
    }

    /**
     * Reads every value from the argument, not from this instance, so
     * profile.toContentValues(other) produces other's row. The row includes _id, so the user id
     * becomes the primary key.
     */
    public ContentValues toContentValues(UserProfile userProfile) {
        final ContentValues values = new ContentValues();
        values.put(COLUMN_ID, userProfile.getUserId());
        values.put(COLUMN_USER_NAME, userProfile.getUserName());
        values.put(COLUMN_UPDATE_TIME, userProfile.getUpdateTime());
        values.put(COLUMN_GENDER, userProfile.getGender());
        values.put(COLUMN_BIRTHDAY, userProfile.getBirthday());
        values.put(COLUMN_USER_PIC, userProfile.getPicture());
        values.put(COLUMN_USER_TYPE, userProfile.getUserType());
        values.put(COLUMN_TELEPHONE, userProfile.getTelephone());
        values.put(COLUMN_COMPANY_NAME, userProfile.getCompanyName());
        values.put(COLUMN_COMPANY_ADDRESS, userProfile.getCompanyAddress());
        values.put(COLUMN_LOCATION, userProfile.getLocation());
        values.put(COLUMN_ID_CARD, userProfile.getIdCard());
        values.put(COLUMN_BUSINESS, userProfile.getBusinessLicense());
        values.put(COLUMN_DRIVER, userProfile.getDriverLicense());
        values.put(COLUMN_DRIVING, userProfile.getDrivingLicense());
        values.put(COLUMN_TRUCK_NUMBER, userProfile.getTruckNumber());
        values.put(COLUMN_TRUCK_BIRTH, userProfile.getTruckBirth());
        values.put(COLUMN_TRUCK_LENGTH, userProfile.getTruckLength());
        values.put(COLUMN_TRUCK_LOAD, userProfile.getTruckLoad());
        values.put(COLUMN_TRUCK_COMMON_LINES, userProfile.getCommonLines());
        values.put(COLUMN_TRUCK_TYPE, userProfile.getTruckType());
        values.put(COLUMN_LAND_LINES, userProfile.getLandlines());
        return values;
    }

    /**
     * Equal only when both userId and updateTime match. The same user with a newer updateTime
     * compares unequal, so sets and maps hold each revision as a separate entry.
     */
    @Override
    public boolean equals(final Object obj) {
        boolean result = true;
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof UserProfile))
            return false;
        final UserProfile other = (UserProfile) obj;
        if (updateTime != other.updateTime)
            result = false;
        else if (userId != other.userId)
            result = false;
        return result;
    }

    @Override
    public int hashCode() {
        // Folds each long's high 32 bits into its low bits by XOR, then combines the two. For
        // example, userId 5 and updateTime 0 give 31*5+0 = 155. It uses the same two fields as
        // equals, so equal profiles hash alike.
        int result = (int) (userId ^ (userId >>> 32));
        result = 31 * result + (int) (updateTime ^ (updateTime >>> 32));
        return result;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(final String idCard) {
        this.idCard = idCard;
    }

    public String getBusinessLicense() {
        return businessLicense;
    }

    public void setBusinessLicense(final String businessLicense) {
        this.businessLicense = businessLicense;
    }

    public String getDriverLicense() {
        return driverLicense;
    }

    public void setDriverLicense(final String driverLicense) {
        this.driverLicense = driverLicense;
    }

    public String getDrivingLicense() {
        return drivingLicense;
    }

    public void setDrivingLicense(final String drivingLicense) {
        this.drivingLicense = drivingLicense;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getPicture() {
        return picture;
    }
    public void setPicture(String picture) {
        this.picture = picture;
    }

    /**
     * Same field as getPicture and setPicture; both pairs read and write picture.
     */
    public String getPictureUrl() {
        return picture;
    }
    public void setPictureUrl(String url) {
       this.picture = url;
    }

    public int getGender() {
        return gender;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /**
     * Returns the same field as getGender. setGender widens a byte, while setGenderCode accepts
     * any int, including values outside the byte range that fromJson would have truncated.
     */
    public int getGenderCode() {
        return gender;
    }

    public void setGenderCode(int gender) {
        this.gender = gender;
    }

    public void setGender(byte gender) {
        this.gender = gender;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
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

    public double getTruckLength() {
        return truckLength;
    }

    public void setTruckLength(double truckLength) {
        this.truckLength = truckLength;
    }

    public String getTruckNumber() {
        return truckNumber;
    }

    public void setTruckNumber(String truckNumber) {
        this.truckNumber = truckNumber;
    }

    public String getCommonLines() {
        return commonLines;
    }

    public void setCommonLines(String commonLines) {
        this.commonLines = commonLines;
    }

    public String getLandlines() {
        return landlines;
    }

    public void setLandlines(String landlines) {
        this.landlines = landlines;
    }

    public int getTruckBirth() {
        return truckBirth;
    }
    public void setTruckBirth(int t) {
        truckBirth = t;
    }
}
