/*
 * Represents one row of the DealItem table and converts it between a server JSONObject, a Cursor
 * row and ContentValues, with the column constants shared by both CREATE statements, the Cursor
 * constructor and toContentValues. createTableSql declares a base set of columns, while
 * createTableWithSignSql adds title, picture path, content, type description, detail URL and
 * change-sign columns. The Cursor constructor and toContentValues use those added columns as well,
 * so they work against a table built with createTableWithSignSql. ownerId is the one field not
 * taken from the JSON: it is taken from AppPrefs.getUserId() when the object is parsed.
 */
package app.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.json.JSONObject;

public class DealItem {
    /**
     * Table name, also the path segment of contentUri, so a rename changes both the stored table
     * and the URI.
     */
    public static final String tableName = "DealItem";
    /**
     * INTEGER PRIMARY KEY column holding rowId, which the JSON constructor reads from key "id".
     */
    public static final String idColumn = "_id";
    public static final String userIdColumn = "_user_id";
    public static final String startColumn = "_start";
    public static final String endColumn = "_end";
    /**
     * Holds changeCount, read from JSON key "changes"; it is unrelated to changeSignColumn, which
     * is a TEXT column.
     */
    public static final String changeColumn = "_change";
    public static final String typeColumn = "_type";
    /**
     * Holds whatever AppPrefs.getUserId() returned when the JSON was parsed, not a value from the
     * server JSON.
     */
    public static final String ownerIdColumn = "_owner_id";
    public static final String companyNameColumn = "_company_name";
    public static final String updateTimeColumn = "_update_time";
    public static final String telephoneColumn = "_telephone";
    public static final String pictureColumn = "_picture";
    public static final String userNameColumn = "_user_name";
    public static final String orderIdColumn = "_order_id";
    public static final String distanceColumn = "_distance";
    /**
     * Backs the orderStatus field, read from JSON key "orderStatus".
     */
    public static final String cargoOrderStatusColumn = "_cargo_order_status";
    public static final String createTimeColumn = "_create_time";
    /**
     * The goods length and weight columns back the fields truckLength and weight, so the column
     * names and field names differ here.
     */
    public static final String goodsLengthColumn = "_goods_length";
    public static final String goodsWeightColumn = "_goods_weight";
    public static final String truckNumberColumn = "_truck_number";
    public static final String payMethodColumn = "_pay_method";
    /**
     * The six columns from here down exist only in createTableWithSignSql.
     */
    public static final String changeSignColumn = "_change_sign";
    public static final String picturePathColumn = "_picture_path";
    public static final String titleColumn = "_title";
    public static final String contentColumn = "_content";
    public static final String typeDescColumn = "_type_desc";
    public static final String detailUrlColumn = "_detail_url";

    /**
     * Base schema without _title, _picture_path, _content, _type_desc, _detail_url and
     * _change_sign; the Cursor constructor and toContentValues both use those six, so they need
     * the table from createTableWithSignSql.
     */
    public static final String createTableSql = "CREATE TABLE IF NOT EXISTS " + DealItem.tableName +
            " ( " +
            DealItem.idColumn + " INTEGER PRIMARY KEY, " +
            DealItem.userIdColumn + " INTEGER, " +
            DealItem.userNameColumn + " TEXT," +
            DealItem.pictureColumn + " TEXT, " +
            DealItem.companyNameColumn + " TEXT," +
            DealItem.startColumn + " INTEGER," +
            DealItem.endColumn + " INTEGER," +
            DealItem.typeColumn + " INTEGER," +
            DealItem.updateTimeColumn + " INTEGER," +
            DealItem.telephoneColumn + " TEXT," +
            DealItem.changeColumn + " INTEGER," +
            DealItem.orderIdColumn + " INTEGER," +
            DealItem.distanceColumn + " REAL," +
            DealItem.cargoOrderStatusColumn + " INTEGER," +
            DealItem.createTimeColumn + " INTEGER," +
            DealItem.goodsLengthColumn + " REAL," +
            DealItem.goodsWeightColumn + " REAL," +
            DealItem.truckNumberColumn + " TEXT," +
            DealItem.ownerIdColumn + " INTEGER," +
            DealItem.payMethodColumn + " INTEGER" +
            ");";

    /**
     * Same columns as createTableSql plus the six extra TEXT columns. Because of IF NOT EXISTS,
     * running it on a database whose DealItem table came from createTableSql adds nothing, and the
     * extra columns stay absent.
     */
    public static final String createTableWithSignSql = "CREATE TABLE IF NOT EXISTS " + DealItem.tableName +
            " ( " +
            DealItem.idColumn + " INTEGER PRIMARY KEY, " +
            DealItem.userIdColumn + " INTEGER, " +
            DealItem.userNameColumn + " TEXT," +
            DealItem.pictureColumn + " TEXT, " +
            DealItem.companyNameColumn + " TEXT," +
            DealItem.startColumn + " INTEGER," +
            DealItem.endColumn + " INTEGER," +
            DealItem.typeColumn + " INTEGER," +
            DealItem.updateTimeColumn + " INTEGER," +
            DealItem.telephoneColumn + " TEXT," +
            DealItem.changeColumn + " INTEGER," +
            DealItem.orderIdColumn + " INTEGER," +
            DealItem.distanceColumn + " REAL," +
            DealItem.cargoOrderStatusColumn + " INTEGER," +
            DealItem.createTimeColumn + " INTEGER," +
            DealItem.goodsLengthColumn + " REAL," +
            DealItem.goodsWeightColumn + " REAL," +
            DealItem.truckNumberColumn + " TEXT," +
            DealItem.ownerIdColumn + " INTEGER," +
            DealItem.payMethodColumn + " INTEGER," +
            DealItem.titleColumn + " TEXT," +
            DealItem.picturePathColumn + " TEXT," +
            DealItem.contentColumn + " TEXT," +
            DealItem.typeDescColumn + " TEXT," +
            DealItem.detailUrlColumn + " TEXT," +
            DealItem.changeSignColumn + " TEXT" +
            ");";

    public static final Uri contentUri;
    /**
     * Directory and single-item MIME types share this class's fully qualified name as their
     * subtype, and differ only in the Android base type.
     */
    public static final String mimeTypeDir = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + DealItem.class.getName();
    public static final String mimeTypeItem = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + DealItem.class.getName();

    static {
        // The URI is built once, at class load, from the provider authority followed by tableName
        // as the path.
        String name = "content://com.fentadex.logistics.consignor/" + DealItem.tableName;
        contentUri = Uri.parse(name);
    }

    private String userName;
    private String picture;
    private String companyName;
    private String telephone;
    private int start;
    private int end;
    private int type;
    /**
     * The number held here comes from JSON key "changes" and the INTEGER column _change.
     */
    private int changeCount;
    private long userId;
    private long updateTime;
    /**
     * Primary key value, from JSON "id" and column _id.
     */
    private long rowId;
    private long ownerId;

    private long orderId;
    /**
     * A double from JSON "distance", which is NaN when that key is absent; stored as REAL.
     */
    private double distance;
    private int orderStatus;
    private long createTime;
    private String truckNumber;
    /**
     * Read from JSON "truckLength" but stored in _goods_length.
     */
    private double truckLength;
    private double weight;
    private int payMethod;
    private String picPath;
    private String title;
    private String content;
    private String typeDesc;
    private String detailUrl;

    /**
     * The text read from JSON "changeSign"; it is a separate value from the numeric changeCount.
     */
    private String changeSign;

    /**
     * Missing keys fall back to org.json defaults: 0 for optInt and optLong, "" for optString and
     * NaN for optDouble. For example, {"id":7,"number":"B2"} gives rowId 7, truckNumber "B2",
     * userName "", payMethod 0, and distance, truckLength and weight all NaN.
     */
    public DealItem(JSONObject json) {
        this.rowId = json.optLong("id");
        this.userName = json.optString("userName");
        this.picture = json.optString("picture");
        this.companyName = json.optString("companyName");
        this.telephone = json.optString("telephone");
        this.start = json.optInt("start");
        this.end = json.optInt("end");
        this.type = json.optInt("type");
        this.payMethod = json.optInt("payMethod");
        this.changeCount = json.optInt("changes");
        this.userId = json.optLong("userId");
        this.updateTime = json.optLong("updateTime");
        // ownerId is taken at parse time from AppPrefs.getUserId() rather than from the JSON, so
        // parsing the same JSON at two moments can give different ownerId values if that call
        // returns different ids.
        this.ownerId = AppPrefs.getUserId();
        this.orderId = json.optLong("orderId");
        this.distance = json.optDouble("distance");
        this.orderStatus = json.optInt("orderStatus");
        this.createTime = json.optLong("createTime");
        this.truckLength = json.optDouble("truckLength");
        this.weight = json.optDouble("weight");
        // The truck number is read from key "number".
        this.truckNumber = json.optString("number");
        this.picPath = json.optString("picPath");
        this.title = json.optString("title");
        this.content = json.optString("content");
        this.typeDesc = json.optString("typeDesc");
        this.detailUrl = json.optString("detailUrl");
        this.changeSign = json.optString("changeSign");
    }

    /**
     * Reads the row the cursor is already on, without moving it, so the caller positions it first.
     * Every column is looked up by name, including the six columns present only in
     * createTableWithSignSql, so the cursor must come from that schema and include all of its
     * columns in the projection.
     */
    public DealItem(Cursor cursor) {
        this.rowId = cursor.getLong(cursor.getColumnIndex(idColumn));
        this.userName = cursor.getString(cursor.getColumnIndex(userNameColumn));
        this.picture = cursor.getString(cursor.getColumnIndex(pictureColumn));
        this.companyName = cursor.getString(cursor.getColumnIndex(companyNameColumn));
        this.telephone = cursor.getString(cursor.getColumnIndex(telephoneColumn));
        this.start = cursor.getInt(cursor.getColumnIndex(startColumn));
        this.end = cursor.getInt(cursor.getColumnIndex(endColumn));
        this.type = cursor.getInt(cursor.getColumnIndex(typeColumn));
        this.changeCount = cursor.getInt(cursor.getColumnIndex(changeColumn));
        this.userId = cursor.getLong(cursor.getColumnIndex(userIdColumn));
        this.updateTime = cursor.getLong(cursor.getColumnIndex(updateTimeColumn));
        this.ownerId = cursor.getLong(cursor.getColumnIndex(ownerIdColumn));
        this.orderId = cursor.getLong(cursor.getColumnIndex(orderIdColumn));
        this.distance = cursor.getDouble(cursor.getColumnIndex(distanceColumn));
        this.orderStatus = cursor.getInt(cursor.getColumnIndex(cargoOrderStatusColumn));
        this.createTime = cursor.getLong(cursor.getColumnIndex(createTimeColumn));
        // _goods_length and _goods_weight are read into truckLength and weight, the same pairing
        // toContentValues writes.
        this.truckLength = cursor.getDouble(cursor.getColumnIndex(goodsLengthColumn));
        this.weight = cursor.getDouble(cursor.getColumnIndex(goodsWeightColumn));
        this.truckNumber = cursor.getString(cursor.getColumnIndex(truckNumberColumn));
        this.payMethod = cursor.getInt(cursor.getColumnIndex(payMethodColumn));
        this.picPath =  cursor.getString(cursor.getColumnIndex(picturePathColumn));
        this.title = cursor.getString(cursor.getColumnIndex(titleColumn));
        this.content = cursor.getString(cursor.getColumnIndex(contentColumn));
        this.typeDesc = cursor.getString(cursor.getColumnIndex(typeDescColumn));
        this.detailUrl = cursor.getString(cursor.getColumnIndex(detailUrlColumn));
        this.changeSign = cursor.getString(cursor.getColumnIndex(changeSignColumn));
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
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

    /**
     * Count read from JSON "changes" and column _change.
     */
    public int getChangeCount() {
        return changeCount;
    }

    public void setChangeCount(int changeCount) {
        this.changeCount = changeCount;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Raw long, stored and returned with no unit conversion.
     */
    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Primary key of the row; toContentValues writes it to _id.
     */
    public long getRowId() {
        return rowId;
    }

    public void setRowId(long rowId) {
        this.rowId = rowId;
    }

    /**
     * Value from AppPrefs.getUserId() for JSON-built objects, or the stored _owner_id for
     * cursor-built ones.
     */
    public long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    /**
     * May be NaN for an object parsed from JSON without "distance".
     */
    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getTruckNumber() {
        return truckNumber;
    }

    public void setTruckNumber(String truckNumber) {
        this.truckNumber = truckNumber;
    }

    /**
     * Backed by column _goods_length and JSON key "truckLength".
     */
    public double getTruckLength() {
        return truckLength;
    }

    public void setTruckLength(double truckLength) {
        this.truckLength = truckLength;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    /**
     * Read from JSON "changeSign" and column _change_sign, which exists only in the with-sign
     * schema.
     */
    public String getChangeSign() {
        return changeSign;
    }

    public void setChangeSign(String changeSign) {
        this.changeSign = changeSign;
    }

    /**
     * Writes every column of createTableWithSignSql, including the primary key _id, under the same
     * constants the Cursor constructor reads, so a row written from these values reads back into
     * an equal set of fields.
     */
    public ContentValues toContentValues() {
        final ContentValues values = new ContentValues();
        values.put(idColumn, rowId);
        values.put(userIdColumn, userId);
        values.put(userNameColumn, userName);
        values.put(startColumn, start);
        values.put(endColumn, end);
        values.put(companyNameColumn, companyName);
        values.put(pictureColumn, picture);
        values.put(changeColumn, changeCount);
        values.put(telephoneColumn, telephone);
        values.put(updateTimeColumn, updateTime);
        values.put(typeColumn, type);
        // ownerId is written as stored, so rows keep the id captured when the JSON was parsed.
        values.put(ownerIdColumn, ownerId);
        values.put(orderIdColumn, orderId);
        values.put(distanceColumn, distance);
        values.put(cargoOrderStatusColumn, orderStatus);
        values.put(createTimeColumn,createTime);
        values.put(truckNumberColumn, truckNumber);
        values.put(goodsLengthColumn, truckLength);
        values.put(goodsWeightColumn, weight);
        values.put(payMethodColumn, payMethod);
        // These six values go to columns that exist only in the with-sign table.
        values.put(titleColumn, title);
        values.put(contentColumn, content);
        values.put(typeDescColumn, typeDesc);
        values.put(detailUrlColumn, detailUrl);
        values.put(changeSignColumn, changeSign);
        values.put(picturePathColumn, picPath);
        return values;
    }

    /**
     * Read from JSON "payMethod" and INTEGER column _pay_method; it is written by toContentValues
     * like every other field, though its accessors come after that method.
     */
    public int getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }

}
