/*
 * Holds a reusable cargo template and moves it between a SQLite table exposed through a content
 * URI, a Parcel, JSON and other goods models. Instances are built from a Cursor row, a Parcel, a
 * JSONObject, or copied from MyGoods or Goods2, and written back through getContentValues or
 * writeToParcel. The table is keyed by publishId, so it holds at most one row per source id. The
 * interface getters return stored fields, or fixed values for data a template does not keep.
 */
package com.fentadex.logistics.consignor.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

import freight.FreightInfo;
import goods.GoodsRecord;

/**
 * 常跑货物
 */
public class FrequentGoods implements Parcelable,FreightInfo,GoodsRecord,cargodata.CargoTemplate{
    public static final String TABLE_NAME = "FREQUENT_GOODS";
    public static final Uri CONTENT_URI = Uri.parse("content://com.fentadex.logistics.consignor/" + TABLE_NAME);
    /**
     * Directory MIME type for a set of rows; the next line is the single-row type, and both end in
     * the fully qualified class name.
     */
    public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + FrequentGoods.class.getName();
    public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + FrequentGoods.class.getName();

    public static final String COLUMN_START = "_start";
    public static final String COLUMN_END = "_end";
    public static final String COLUMN_TRUCK_LENGTHS = "_truck_lengths";
    public static final String COLUMN_TRUCK_TYPE = "_truck_type";
    public static final String COLUMN_GOODS_WEIGHT = "_goods_weight";
    public static final String COLUMN_GOODS_CAPACITY = "_goods_capacity";
    public static final String COLUMN_GOODS_TYPE = "_goods_type";
    public static final String COLUMN_PUBLISH_ID = "_publish_id";
    public static final String COLUMN_UPDATE_TIME = "_update_time";
    public static final String COLUMN_OWNER_ID = "_owner_id";
    public static final String COLUMN_CARGO_NAME = "_cargo_name";
    public static final String COLUMN_LOADING_METHOD = "_loading_method";
    public static final String COLUMN_PAY_METHOD = "_pay_method";

    /**
     * publishId is the primary key, so a second insert with the same id breaks the constraint
     * unless the insert resolves conflicts. Column order here differs from the constants, which is
     * harmless because every reader looks columns up by name.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE  IF NOT EXISTS " + TABLE_NAME + "( "
            + COLUMN_START + " INTEGER,"
            + COLUMN_END + " INTEGER,"
            + COLUMN_TRUCK_LENGTHS + " TEXT,"
            + COLUMN_TRUCK_TYPE + " INTEGER,"
            + COLUMN_GOODS_WEIGHT + " REAL,"
            + COLUMN_GOODS_CAPACITY + " REAL, "
            + COLUMN_GOODS_TYPE + " INTEGER, "
            + COLUMN_OWNER_ID + " INTEGER,"
            + COLUMN_PUBLISH_ID + " TEXT PRIMARY KEY , "
            + COLUMN_UPDATE_TIME + " INTEGER,"
            + COLUMN_CARGO_NAME + " TEXT,"
            + COLUMN_LOADING_METHOD + " TEXT,"
            + COLUMN_PAY_METHOD + " TEXT" + ")";

    public int start;
    public int end;
    /**
     * Gson maps the JSON key truckLength onto this field; weight, capacity and id below are mapped
     * the same way.
     */
    @SerializedName("truckLength")
    public String truckLengths;
    public int truckType;
    @SerializedName("weight")
    public double goodsWeight;
    @SerializedName("capacity")
    public double goodsCapacity;
    public int goodsType;
    /**
     * Starts as an empty string, so a template built without a cargo name still has a non-null
     * value.
     */
    public String cargoName = "";
    public  int loadingMethod;

    public  String payMethod ="";

    /**
     * 货源id
     */
    @SerializedName("id")
    public String publishId;

    public long updateTime;

    /**
     * Read from the session when the object is constructed, so an instance made before a user
     * change keeps the earlier id unless a cursor or parcel overwrites it.
     */
    public long ownerId = UserSession.getUserId();

    public FrequentGoods() {
    }

    public FrequentGoods(Cursor cursor) {
        // getColumnIndex looks each column up by name, so the order of the cursor's projection
        // does not matter, but a column left out of the projection gives index -1.
        start = cursor.getInt(cursor.getColumnIndex(COLUMN_START));
        end = cursor.getInt(cursor.getColumnIndex(COLUMN_END));
        truckLengths = cursor.getString(cursor.getColumnIndex(COLUMN_TRUCK_LENGTHS));
        truckType = cursor.getInt(cursor.getColumnIndex(COLUMN_TRUCK_TYPE));
        goodsWeight = cursor.getDouble(cursor.getColumnIndex(COLUMN_GOODS_WEIGHT));
        goodsCapacity = cursor.getDouble(cursor.getColumnIndex(COLUMN_GOODS_CAPACITY));
        goodsType = cursor.getInt(cursor.getColumnIndex(COLUMN_GOODS_TYPE));
        publishId = cursor.getString(cursor.getColumnIndex(COLUMN_PUBLISH_ID));
        updateTime = cursor.getLong(cursor.getColumnIndex(COLUMN_UPDATE_TIME));
        ownerId = cursor.getLong(cursor.getColumnIndex(COLUMN_OWNER_ID));
        cargoName = cursor.getString(cursor.getColumnIndex(COLUMN_CARGO_NAME));
        // getString returns null for a NULL column. This keeps cargoName non-null, so a NULL
        // column reads as an empty name.
        if (TextUtils.isEmpty(cargoName)) {
            cargoName = "";
        }
        loadingMethod=cursor.getInt(cursor.getColumnIndex(COLUMN_LOADING_METHOD));
        payMethod = cursor.getString(cursor.getColumnIndex(COLUMN_PAY_METHOD));
    }

    protected FrequentGoods(Parcel in) {
        // Reads must follow writeToParcel's order exactly. A new field has to go in at the same
        // position in both methods, or every later value is read into the wrong field.
        start = in.readInt();
        end = in.readInt();
        truckLengths = in.readString();
        truckType = in.readInt();
        goodsWeight = in.readDouble();
        goodsCapacity = in.readDouble();
        goodsType = in.readInt();
        publishId = in.readString();
        updateTime = in.readLong();
        ownerId = in.readLong();
        cargoName = in.readString();
        loadingMethod=in.readInt();
        payMethod=in.readString();
    }

    /**
     * Android looks up this factory by name to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<FrequentGoods> CREATOR = new Creator<FrequentGoods>() {
        @Override
        public FrequentGoods createFromParcel(Parcel in) {
            return new FrequentGoods(in);
        }

        @Override
        public FrequentGoods[] newArray(int size) {
            return new FrequentGoods[size];
        }
    };

    public FrequentGoods(MyGoods goods) {
        // A null goods leaves every field at its default. publishId and updateTime are never
        // copied, so the copy has no id and time 0, and ownerId comes from the initializer.
        if (goods != null) {
            start = goods.getStart();
            end = goods.getEnd();
            truckLengths = goods.getLengths();
            truckType = goods.getTruckType();
            goodsWeight = goods.getWeight();
            goodsCapacity = goods.getVolume();
            goodsType = goods.getDensityLevel();
            cargoName = goods.getCargoName();
            loadingMethod=goods.getLoadingMethod();
            payMethod = goods.getPayMethod();
        }
    }

    /**
     * The template of a cargo that the older publish form (PublishGoodsActivity) filled; as with
     * MyGoods, a null goods leaves the defaults.
     */
    public FrequentGoods(app.model.Goods2 goods) {
        if (goods != null) {
            start = goods.getStart();
            end = goods.getEnd();
            // Goods2 supplies no cargo name, loading method or pay method, so those keep "", 0 and
            // "".
            truckLengths = goods.getTruckLengthSet();
            truckType = goods.getTruckType();
            goodsWeight = goods.getWeight();
            goodsCapacity = goods.getVolume();
            goodsType = goods.getDensityLevel();
        }
    }

    public FrequentGoods(JSONObject jo) {
        // Missing keys give optString "", optInt and optLong 0 and optDouble NaN; for example,
        // JSON without "weight" yields goodsWeight NaN.
        publishId = jo.optString("id");
        start = jo.optInt("start");
        end = jo.optInt("end");
        goodsWeight = jo.optDouble("weight");
        goodsCapacity = jo.optDouble("capacity");
        truckLengths = jo.optString("truckLength");
        truckType = jo.optInt("truckType");
        goodsType = jo.optInt("goodsType");
        updateTime = jo.optLong("updateTime");
        cargoName = jo.optString("cargoName");
        loadingMethod=jo.optInt("loadingMethod");
        payMethod=jo.optString("payMethod");
        // ownerId comes from the session, not from the JSON.
        ownerId = UserSession.getUserId();
    }

    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put(COLUMN_START, start);
        values.put(COLUMN_END, end);
        values.put(COLUMN_TRUCK_LENGTHS, truckLengths);
        values.put(COLUMN_TRUCK_TYPE, truckType);
        values.put(COLUMN_GOODS_WEIGHT, goodsWeight);
        values.put(COLUMN_GOODS_CAPACITY, goodsCapacity);
        values.put(COLUMN_GOODS_TYPE, goodsType);
        values.put(COLUMN_PUBLISH_ID, publishId);
        values.put(COLUMN_UPDATE_TIME, updateTime);
        // Stores the current session's user id rather than the ownerId field, so saving a row
        // loaded for another owner records it under the current user.
        values.put(COLUMN_OWNER_ID, UserSession.getUserId());
        values.put(COLUMN_CARGO_NAME, cargoName);
        values.put(COLUMN_LOADING_METHOD,loadingMethod);
        values.put(COLUMN_PAY_METHOD,payMethod);
        return values;
    }

    @Override
    public boolean equals(Object o) {
        boolean equal = false;
        // null or an object of another class yields false. The identity check avoids the
        // field-by-field comparison.
        if (o instanceof FrequentGoods) {
            FrequentGoods other = (FrequentGoods) o;
            equal = (o == this) || this.isSameTo(other);
        }

        return equal;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(start);
        dest.writeInt(end);
        dest.writeString(truckLengths);
        dest.writeInt(truckType);
        dest.writeDouble(goodsWeight);
        dest.writeDouble(goodsCapacity);
        dest.writeInt(goodsType);
        dest.writeString(publishId);
        dest.writeLong(updateTime);
        dest.writeLong(ownerId);
        dest.writeString(cargoName);
        dest.writeInt(loadingMethod);
        dest.writeString(payMethod);
    }

    /**
     * truckLengths, publishId, cargoName and payMethod are compared null-safely. Doubles are
     * compared with ==, and status takes no part in the comparison.
     */
    public boolean isSameTo (FrequentGoods other){
        // other must be non-null because its fields are read directly. Every stored field must
        // match, updateTime and ownerId included, so two templates with the same route and cargo
        // but different update times are not the same.
        return this.start == other.start
                && this.end == other.end
                && TextUtils.equals(this.truckLengths, other.truckLengths)
                && this.truckType == other.truckType
                && this.goodsWeight == other.goodsWeight
                && this.goodsCapacity == other.goodsCapacity
                && this.goodsType == other.goodsType
                && TextUtils.equals(this.publishId, other.publishId)
                && this.updateTime == other.updateTime
                && this.ownerId == other.ownerId
                && TextUtils.equals(this.cargoName, other.cargoName)
                && this.loadingMethod == other.loadingMethod
                && TextUtils.equals(this.payMethod, other.payMethod);



    }

    @Override
    public String getCargoName() {
        return cargoName;
    }

    @Override
    public String getDescription() {
        // A template keeps no description, so this is always empty.
        return "";
    }

    @Override
    public int getHandlingType() {
        // loadingMethod is reported as the handling type.
        return loadingMethod;
    }

    @Override
    public String getPayMethod() {
        return payMethod;
    }

    @Override
    public int getExpectFreight() {
        // No expected freight or loading time is stored, so these getters return 0.
        return 0;
    }

    @Override
    public long getLoadDateTime() {
        return 0;
    }

    @Override
    public int getRepublish() {
        // Always 1 for every template.
        return 1;
    }

    @Override
    public int getStart() {
        return start;
    }

    @Override
    public int getEnd() {
        return end;
    }

    @Override
    public String getTruckLength() {
        // Returns truckLengths unchanged; when copied from Goods2, this is its truck length set.
        return truckLengths;
    }

    @Override
    public int getTruckType() {
        return truckType;
    }

    @Override
    public double getWeight() {
        return goodsWeight;
    }

    @Override
    public double getCapacity() {
        return goodsCapacity;
    }

    /**
     * status exists only in memory. It is not stored in the table, the parcel or the JSON, and no
     * constructor sets it, so it returns to 0 whenever an instance is rebuilt.
     */
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
