/*
 * Holds one record of text, integer, real and time values keyed by an order id, and converts it
 * between three forms: a server JSONObject, a row of the DealInfoItem SQLite table read through a
 * Cursor, and ContentValues for writing that row. The column-name constants are shared by
 * createSql, the Cursor constructor and toContentValues, so each column is named in one place and
 * read and written by that name. A usual path is the JSON constructor, then toContentValues for
 * storage at contentUri, then the Cursor constructor when the row is read back. Field names differ
 * from both the JSON keys and the column names in several places, so each mapping is written out
 * in its constructor.
 */
package app.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.json.JSONObject;

public class DealInfo {
    /**
     * Table name, also used as the last path segment of contentUri, so renaming it changes both
     * the stored table and the URI.
     */
    public static final String tableName = "DealInfoItem";
    /**
     * Each column constant is used by createSql, the Cursor constructor and toContentValues, so a
     * rename here reaches all three; a database that already holds the table keeps its old column
     * names, because createSql uses IF NOT EXISTS.
     */
    public static final String orderIdColumn = "_order_id";
    public static final String startColumn = "_start";
    public static final String endColumn = "_end";
    public static final String cargoPictureColumn = "_cargo_picture";
    public static final String cargoNameColumn = "_cargo_name";
    public static final String cargoCompanyNameColumn = "_cargo_company_name";
    public static final String cargoCompanyAddressColumn = "_cargo_company_address";
    public static final String cargoPhoneColumn = "_cargo_phone";
    public static final String cargoIdCardColumn = "_cargo_id_card";
    public static final String driverNameColumn = "_driver_name";
    public static final String driverPhoneColumn = "_driver_phone";
    public static final String driverIdColumn = "_driver_id";
    public static final String driverTruckNumberColumn = "_driver_truck_number";
    public static final String driverPicColumn = "_driver_pic";
    public static final String driverIdCardColumn = "_driver_id_card";
    /**
     * REAL column; the JSON constructor fills the matching field from the key "weight", not
     * "cargoWeight".
     */
    public static final String cargoWeightColumn = "_cargo_weight";

    public static final String typeColumn = "_type";

    public static final String updateTimeColumn = "_update_time";
    public static final String createTimeColumn = "_create_time";

    public static final String serviceFeeColumn = "_service_fee";
    public static final String driverFeeColumn = "_driver_fee";
    public static final String cargoFeeColumn = "_cargo_fee";

    public static final String orderNumberColumn = "_order_number";

    public static final String cargoIdNumberColumn = "_cargo_id_number";

    public static final String cargoEvaluateScoreColumn = "_cargo_evaluate_score";

    public static final String evaluateCommentColumn = "_evaluate_comment";

    public static final String scoreCargoColumn = "_score_cargo";

    public static final String commentCargoColumn = "_comment_cargo";

    /**
     * Still created in createSql, read by the Cursor constructor, parsed from JSON key "delivered"
     * and written by toContentValues, so removing it means changing all four places together.
     */
    @Deprecated
    public static final String cargoDeliveredFlagColumn = "_cargo_delivered_flag";

    public static final String deliverTimeColumn = "_deliver_time";

    public static final String cargoLengthColumn = "_cargo_length";


    /**
     * _order_id is INTEGER PRIMARY KEY, so in SQLite it aliases the rowid and the table holds at
     * most one row per order id. Fees, scores, times and the start and end values are INTEGER,
     * length and weight are REAL, and the rest are TEXT. Because of IF NOT EXISTS, running this on
     * a database that already has the table leaves its old column set as it was, so a column added
     * here does not appear in existing tables.
     */
    public static final String createSql = "CREATE TABLE IF NOT EXISTS " + DealInfo.tableName + " ( " + DealInfo.orderIdColumn + " INTEGER PRIMARY KEY, " + DealInfo.driverNameColumn + " TEXT," + DealInfo.driverIdColumn + " TEXT," + DealInfo.driverTruckNumberColumn + " TEXT," + DealInfo.driverPhoneColumn + " TEXT," + DealInfo.driverPicColumn + " TEXT," + DealInfo.driverIdCardColumn
            + " TEXT," + DealInfo.cargoPictureColumn + " TEXT, " + DealInfo.cargoCompanyAddressColumn + " TEXT, " + DealInfo.cargoNameColumn + " TEXT, " + DealInfo.cargoCompanyNameColumn + " TEXT, " + DealInfo.cargoPhoneColumn + " TEXT," + DealInfo.cargoIdCardColumn + " TEXT,"
            + DealInfo.orderNumberColumn + " TEXT," + DealInfo.cargoIdNumberColumn + " TEXT," + DealInfo.evaluateCommentColumn + " TEXT," + DealInfo.startColumn + " INTEGER," + DealInfo.endColumn + " INTEGER," + DealInfo.typeColumn + " INTEGER," + serviceFeeColumn
            + " INTEGER," + driverFeeColumn + " INTEGER," + cargoFeeColumn + " INTEGER," + updateTimeColumn + " INTEGER," + scoreCargoColumn + " INTEGER," + commentCargoColumn + " TEXT," + createTimeColumn + " INTEGER," + cargoDeliveredFlagColumn + " INTEGER," + cargoEvaluateScoreColumn + " INTEGER," + deliverTimeColumn + " INTEGER,"
            + DealInfo.cargoLengthColumn + " REAL," + DealInfo.cargoWeightColumn + " REAL" + ");";

    /**
     * Single-row MIME type built from Android's cursor item base type plus this class's fully
     * qualified name; this class declares no directory type.
     */
    public static final String mimeTypeItem = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + DealInfo.class.getName();
    public static final Uri contentUri;

    static {
        // The URI is built once, at class load, from the provider authority followed by tableName
        // as the path.
        String name = "content://com.fentadex.logistics.consignor/" + DealInfo.tableName;
        contentUri = Uri.parse(name);
    }


    /**
     * The boxed Long and Double fields are never null after either constructor, because both
     * assign them from primitive-returning calls (getLong, getDouble, optLong, optDouble); only a
     * setter can make one null.
     */
    private Long createTime;

    /**
     * start and end are plain ints, stored in the INTEGER columns _start and _end and read from
     * JSON keys "start" and "end", which give 0 when absent.
     */
    private int start;

    private int end;

    private int type;

    private Long updateTime;

    private Long orderId;

    private Double cargoWeight;

    private String driverName;

    private String driverPhone;

    private String driverPic;

    private String driverTruckNumber;

    /**
     * Both constructors assign driverIdCard, cargoIdCard, driverId and cargoIdNumber, so what a
     * new object holds comes from the JSON or cursor source.
     */
    private String driverIdCard = "";

    private String cargoIdCard = "";

    private String driverId = "";

    private String companyName;

    private String cargoName;

    private String cargoIdNumber = "";

    private String cargoPicture;

    private String companyAddress;

    private String cargoPhone;

    private String orderNumber;

    /**
     * Fees are whole ints in INTEGER columns; from JSON, a missing fee key yields 0.
     */
    private int serviceFee;

    private int driverFee;

    private int cargoFee;

    /**
     * Two separate score and comment pairs exist: cargoEvaluateScore and evaluateComment come from
     * JSON keys "score" and "comment", while scoreCargo and commentCargo come from "scoreCargo"
     * and "commentCargo".
     */
    private int cargoEvaluateScore;

    private int scoreCargo;

    private String commentCargo;

    @Deprecated
    private int cargoDeliveredFlag;

    private String evaluateComment;

    private Long deliverTime;

    private Double cargoLength;

    /**
     * Times are kept as raw longs with no unit conversion, so whatever unit the server sends under
     * "deliverTime" is stored and returned unchanged.
     */
    public Long getDeliverTime() {
        return deliverTime;
    }

    public void setDeliverTime(Long deliverTime) {
        this.deliverTime = deliverTime;
    }

    /**
     * Read from JSON key "truckLength" and stored in REAL column _cargo_length; it is NaN after
     * JSON parsing when that key was absent.
     */
    public Double getCargoLength() {
        return cargoLength;
    }

    public void setCargoLength(Double cargoLength) {
        this.cargoLength = cargoLength;
    }

    /**
     * Reads the row the cursor is already on, since the constructor never moves the cursor, so the
     * caller must position it first, e.g. with moveToFirst. Each column is looked up by name, so
     * column order in the table or the projection does not matter, but the projection must include
     * every column in createSql.
     */
    public DealInfo(Cursor cursor) {
        createTime = cursor.getLong(cursor.getColumnIndex(createTimeColumn));
        start = cursor.getInt(cursor.getColumnIndex(startColumn));
        end = cursor.getInt(cursor.getColumnIndex(endColumn));
        type = cursor.getInt(cursor.getColumnIndex(typeColumn));
        updateTime = cursor.getLong(cursor.getColumnIndex(updateTimeColumn));
        orderId = cursor.getLong(cursor.getColumnIndex(orderIdColumn));
        cargoWeight = cursor.getDouble(cursor.getColumnIndex(cargoWeightColumn));
        driverName = cursor.getString(cursor.getColumnIndex(driverNameColumn));
        driverIdCard = cursor.getString(cursor.getColumnIndex(driverIdCardColumn));
        driverId = cursor.getString(cursor.getColumnIndex(driverIdColumn));
        driverPic = cursor.getString(cursor.getColumnIndex(driverPicColumn));
        driverPhone = cursor.getString(cursor.getColumnIndex(driverPhoneColumn));
        driverTruckNumber = cursor.getString(cursor.getColumnIndex(driverTruckNumberColumn));
        cargoName = cursor.getString(cursor.getColumnIndex(cargoNameColumn));
        companyName = cursor.getString(cursor.getColumnIndex(cargoCompanyNameColumn));
        cargoIdCard = cursor.getString(cursor.getColumnIndex(cargoIdCardColumn));
        cargoIdNumber = cursor.getString(cursor.getColumnIndex(cargoIdNumberColumn));
        cargoPicture = cursor.getString(cursor.getColumnIndex(cargoPictureColumn));
        companyAddress = cursor.getString(cursor.getColumnIndex(cargoCompanyAddressColumn));
        cargoPhone = cursor.getString(cursor.getColumnIndex(cargoPhoneColumn));
        orderNumber = cursor.getString(cursor.getColumnIndex(orderNumberColumn));
        serviceFee = cursor.getInt(cursor.getColumnIndex(serviceFeeColumn));
        driverFee = cursor.getInt(cursor.getColumnIndex(driverFeeColumn));
        cargoFee = cursor.getInt(cursor.getColumnIndex(cargoFeeColumn));
        cargoEvaluateScore = cursor.getInt(cursor.getColumnIndex(cargoEvaluateScoreColumn));
        scoreCargo = cursor.getInt(cursor.getColumnIndex(scoreCargoColumn));
        commentCargo = cursor.getString(cursor.getColumnIndex(commentCargoColumn));
        // The deprecated flag is still read here so the object matches every column written by
        // toContentValues.
        cargoDeliveredFlag = cursor.getInt(cursor.getColumnIndex(cargoDeliveredFlagColumn));
        evaluateComment = cursor.getString(cursor.getColumnIndex(evaluateCommentColumn));
        deliverTime = cursor.getLong(cursor.getColumnIndex(deliverTimeColumn));
        cargoLength = cursor.getDouble(cursor.getColumnIndex(cargoLengthColumn));
    }

    /**
     * Missing keys fall back to org.json defaults: 0 for optInt and optLong, an empty string for
     * optString and NaN for optDouble. For example, {"orderId":42,"truckNumber":"A1"} gives
     * orderId 42, driverTruckNumber "A1", driverName "", serviceFee 0, and NaN for both
     * cargoWeight and cargoLength.
     */
    public DealInfo(JSONObject json) {
        createTime = json.optLong("createTime");
        start = json.optInt("start");
        end = json.optInt("end");
        type = json.optInt("type");
        updateTime = json.optLong("updateTime");
        orderId = json.optLong("orderId");
        cargoWeight = json.optDouble("weight");
        driverName = json.optString("driverName");
        driverIdCard = json.optString("driverIdCard");
        // driverId comes from key "driverIdNumber", which is a different key from "driverIdCard"
        // on the line above.
        driverId = json.optString("driverIdNumber");
        // The driver picture, telephone and truck number use the JSON keys "driverPicture",
        // "driverTelephone" and "truckNumber", not the field names.
        driverPic = json.optString("driverPicture");
        driverPhone = json.optString("driverTelephone");
        driverTruckNumber = json.optString("truckNumber");
        cargoName = json.optString("cargoName");
        companyName = json.optString("companyName");
        cargoIdCard = json.optString("cargoIdCard");
        cargoIdNumber = json.optString("cargoIdNumber");
        cargoPicture = json.optString("cargoPicture");
        companyAddress = json.optString("companyAddress");
        // The cargo-side phone is read from "cargoTelephone", a different key from the driver's
        // "driverTelephone".
        cargoPhone = json.optString("cargoTelephone");
        orderNumber = json.optString("orderNumber");
        serviceFee = json.optInt("serviceFee");
        cargoFee = json.optInt("cargoFee");
        driverFee = json.optInt("driverFee");
        // The deprecated flag is read from key "delivered".
        cargoDeliveredFlag = json.optInt("delivered");
        cargoEvaluateScore = json.optInt("score");
        evaluateComment = json.optString("comment");
        scoreCargo = json.optInt("scoreCargo");
        commentCargo = json.optString("commentCargo");
        deliverTime = json.optLong("deliverTime");
        // Cargo length is read from key "truckLength"; when it is absent, optDouble leaves NaN
        // here, not null.
        cargoLength = json.optDouble("truckLength");
    }


    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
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

    /**
     * NaN when the JSON lacked "weight"; null only if set so through setCargoWeight.
     */
    public Double getCargoWeight() {
        return cargoWeight;
    }

    public void setCargoWeight(Double cargoWeight) {
        this.cargoWeight = cargoWeight;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    public String getDriverPic() {
        return driverPic;
    }

    public void setDriverPic(String driverPic) {
        this.driverPic = driverPic;
    }

    public String getDriverTruckNumber() {
        return driverTruckNumber;
    }

    public void setDriverTruckNumber(String driverTruckNumber) {
        this.driverTruckNumber = driverTruckNumber;
    }

    /**
     * A string from JSON "driverIdNumber", stored in TEXT column _driver_id, whereas orderId is
     * numeric.
     */
    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    /**
     * This value is the table's primary key; changing it through setOrderId makes toContentValues
     * target the row with the new id.
     */
    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCargoName() {
        return cargoName;
    }

    public void setCargoName(String cargoName) {
        this.cargoName = cargoName;
    }

    public String getCargoPhone() {
        return cargoPhone;
    }

    public void setCargoPhone(String cargoPhone) {
        this.cargoPhone = cargoPhone;
    }

    public String getCargoPicture() {
        return cargoPicture;
    }

    public void setCargoPicture(String cargoPicture) {
        this.cargoPicture = cargoPicture;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDriverIdCard() {
        return driverIdCard;
    }

    public void setDriverIdCard(String driverIdCard) {
        this.driverIdCard = driverIdCard;
    }

    public String getCargoIdCard() {
        return cargoIdCard;
    }

    public void setCargoIdCard(String cargoIdCard) {
        this.cargoIdCard = cargoIdCard;
    }

    public String getCargoIdNumber() {
        return cargoIdNumber;
    }

    public void setCargoIdNumber(String cargoIdNumber) {
        this.cargoIdNumber = cargoIdNumber;
    }

    public int getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(int serviceFee) {
        this.serviceFee = serviceFee;
    }

    public int getCargoFee() {
        return cargoFee;
    }

    public void setCargoFee(int cargoFee) {
        this.cargoFee = cargoFee;
    }

    public int getDriverFee() {
        return driverFee;
    }

    public void setDriverFee(int driverFee) {
        this.driverFee = driverFee;
    }

    /**
     * Still readable, because the flag is still stored and parsed.
     */
    @Deprecated
    public int getCargoDeliveredFlag() {
        return cargoDeliveredFlag;
    }

    @Deprecated
    public void setCargoDeliveredFlag(int cargoDeliveredFlag) {
        this.cargoDeliveredFlag = cargoDeliveredFlag;
    }

    public int getCargoEvaluateScore() {
        return cargoEvaluateScore;
    }

    public void setCargoEvaluateScore(int cargoEvaluateScore) {
        this.cargoEvaluateScore = cargoEvaluateScore;
    }

    public String getEvaluateComment() {
        return evaluateComment;
    }

    public void setEvaluateComment(String evaluateComment) {
        this.evaluateComment = evaluateComment;
    }

    /**
     * Paired with getCommentCargo, and separate from getCargoEvaluateScore and getEvaluateComment,
     * which come from other JSON keys and columns.
     */
    public int getScoreCargo() {
        return scoreCargo;
    }

    public void setScoreCargo(int scoreCargo) {
        this.scoreCargo = scoreCargo;
    }

    public String getCommentCargo() {
        return commentCargo;
    }

    public void setCommentCargo(String commentCargo) {
        this.commentCargo = commentCargo;
    }

    /**
     * Builds a full row holding every column in createSql, including the primary key _order_id,
     * using the same constants the Cursor constructor reads, so a row written from these values
     * can be read back into a DealInfo by that constructor.
     */
    public ContentValues toContentValues() {
        final ContentValues values = new ContentValues();
        values.put(orderIdColumn, orderId);
        values.put(updateTimeColumn, updateTime);
        values.put(cargoCompanyAddressColumn, companyAddress);
        values.put(cargoCompanyNameColumn, companyName);
        values.put(cargoIdCardColumn, cargoIdCard);
        values.put(cargoIdNumberColumn, cargoIdNumber);
        values.put(cargoNameColumn, cargoName);
        values.put(cargoPhoneColumn, cargoPhone);
        values.put(cargoPictureColumn, cargoPicture);
        values.put(cargoWeightColumn, cargoWeight);
        values.put(createTimeColumn, createTime);
        values.put(driverIdCardColumn, driverIdCard);
        values.put(driverIdColumn, driverId);
        values.put(driverNameColumn, driverName);
        values.put(driverPhoneColumn, driverPhone);
        values.put(driverPicColumn, driverPic);
        values.put(driverTruckNumberColumn, driverTruckNumber);
        values.put(endColumn, end);
        values.put(orderNumberColumn, orderNumber);
        values.put(startColumn, start);
        values.put(serviceFeeColumn, serviceFee);
        values.put(driverFeeColumn, driverFee);
        values.put(cargoFeeColumn, cargoFee);
        values.put(typeColumn, type);
        // The deprecated flag is written too, keeping the stored row aligned with the schema and
        // the Cursor constructor.
        values.put(cargoDeliveredFlagColumn,cargoDeliveredFlag);
        values.put(cargoEvaluateScoreColumn,cargoEvaluateScore);
        values.put(evaluateCommentColumn,evaluateComment);

        values.put(scoreCargoColumn, scoreCargo);
        values.put(commentCargoColumn, commentCargo);
        values.put(cargoLengthColumn,cargoLength);
        // deliverTime and cargoLength go last, but ContentValues is keyed by name, so their
        // position has no effect on the row.
        values.put(deliverTimeColumn,deliverTime);
        return values;
    }
}
