/*
 * Maps one item that can be exchanged for points between a JSON object, a row of the ScoreGoods
 * table and the ContentValues for that row. The Cursor constructor, the JSON constructor and
 * toContentValues all cover the same nine fields. SORT_ORDER gives the ordering used when listing
 * the table. There is no no-argument constructor, so an instance always starts from a cursor or
 * from JSON.
 */
package app.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.json.JSONObject;

public class ScoreGoods {
    public static final String TABLE_NAME = "ScoreGoods";

    public static final String ID = "_id";

    public static final String TITLE = "_title";

    public static final String SCORE_PRICE = "_score_price";

    public static final String DESCRIPTION = "_description";

    public static final String PICTURE = "_picture";

    public static final String FLAG = "_flag";

    public static final String ORDER_VALUE = "_order_value";

    public static final String UPDATE_TIME = "_update_time";

    public static final String GOODS_BUY_COUNT = "_goods_buy_count";

    /**
     * Orders rows by ORDER_VALUE, largest first: for values 3, 1 and 2, the rows come back as 3,
     * 2, 1. SQLite does not fix the order of rows with equal values.
     */
    public static final String SORT_ORDER = ORDER_VALUE + " DESC ";

    /**
     * IF NOT EXISTS leaves an existing table as it is, so editing the column list here does not
     * change a database that already has this table.
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + ID + " INTEGER primary key, "
            + TITLE + " TEXT,"
            + DESCRIPTION + " TEXT,"
            + PICTURE + " TEXT,"
            + SCORE_PRICE + " INTEGER,"
            + ORDER_VALUE + " INTEGER,"
            + FLAG + " INTEGER,"
            + GOODS_BUY_COUNT + " INTEGER,"
            + UPDATE_TIME + " INTEGER"
            + ");";

    public static final Uri CONTENT_URI = Uri.parse("content://com.fentadex.logistics.consignor/" + TABLE_NAME);
    public static final String CONTENT_TYPE_DIR = ContentResolver.CURSOR_DIR_BASE_TYPE + "/"
            + ScoreGoods.class.getName();
    public static final String CONTENT_TYPE_ITEM = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/"
            + ScoreGoods.class.getName();

    private long id;
    private int scorePrice;
    private String title;
    private String description;
    private String picture;
    private int flag;
    private int goodsBuyCount;
    private int orderValue;
    private long updateTime;

    /**
     * Reads the current cursor row by column name; the projection must include all nine columns.
     */
    public ScoreGoods(Cursor cursor) {

        this.title = cursor.getString(cursor.getColumnIndex(TITLE));
        this.description = cursor.getString(cursor.getColumnIndex(DESCRIPTION));
        this.scorePrice = cursor.getInt(cursor.getColumnIndex(SCORE_PRICE));
        this.orderValue = cursor.getInt(cursor.getColumnIndex(ORDER_VALUE));
        this.id = cursor.getLong(cursor.getColumnIndex(ID));
        this.picture = cursor.getString(cursor.getColumnIndex(PICTURE));
        this.flag = cursor.getInt(cursor.getColumnIndex(FLAG));
        this.updateTime = cursor.getLong(cursor.getColumnIndex(UPDATE_TIME));
        this.goodsBuyCount = cursor.getInt(cursor.getColumnIndex(GOODS_BUY_COUNT));
    }

    /**
     * All reads are lenient: missing numbers become 0 and missing text becomes an empty string.
     * "name" becomes the title, "content" the description, "points" the score price, "type" the
     * flag and "exchangeCount" the buy count.
     */
    public ScoreGoods(JSONObject jsonObject) {

        this.id = jsonObject.optLong("id");
        this.title = jsonObject.optString("name");
        this.description = jsonObject.optString("content");
        this.scorePrice = jsonObject.optInt("points");
        // "level" feeds orderValue, the key SORT_ORDER sorts on, so an item with a higher level is
        // listed earlier.
        this.orderValue = jsonObject.optInt("level");
        this.picture = jsonObject.optString("picture");
        this.flag = jsonObject.optInt("type");
        this.updateTime = jsonObject.optLong("updateTime");
        this.goodsBuyCount = jsonObject.optInt("exchangeCount");

    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getScorePrice() {
        return scorePrice;
    }

    public void setScorePrice(int scorePrice) {
        this.scorePrice = scorePrice;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public int getOrderValue() {
        return orderValue;
    }

    /**
     * The parameter is named orderIndex, but it sets orderValue, the SORT_ORDER key.
     */
    public void setOrderValue(int orderIndex) {
        this.orderValue = orderIndex;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Includes ID, so the values address the item's primary key, and an insert with an id that
     * already exists conflicts with that row.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(FLAG, this.flag);
        values.put(GOODS_BUY_COUNT, this.goodsBuyCount);
        values.put(DESCRIPTION, this.description);
        values.put(ID, this.id);
        values.put(ORDER_VALUE, this.orderValue);
        values.put(PICTURE, this.picture);
        values.put(SCORE_PRICE, this.scorePrice);
        values.put(TITLE, this.title);
        values.put(UPDATE_TIME, this.updateTime);
        return values;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getGoodsBuyCount() {
        return goodsBuyCount;
    }

    public void setGoodsBuyCount(int goodsBuyCount) {
        this.goodsBuyCount = goodsBuyCount;
    }
}
