/*
 * Maps one bought item and its score price between a JSON object, a row of the ScoreGoodsBought
 * table and the ContentValues for that row. The JSON constructor supplies two fields the JSON does
 * not carry: the owner, from AppPrefs.getUserId(), and a flag of 1. toContentValues writes all
 * eight fields back under the same column constants the Cursor constructor reads. Neither
 * constructor is argument-free, so an instance starts from a cursor or from JSON.
 */
package app.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.json.JSONObject;

public class ScoreGoodsBought {
    public static final String TABLE_NAME = "ScoreGoodsBought";

    public static final String ID = "_id";

    public static final String TITLE = "_title";

    public static final String SCORE_PRICE = "_score_price";

    public static final String DESCRIPTION = "_description";

    public static final String PICTURE = "_picture";

    public static final String FLAG = "_flag";

    public static final String OWNER_ID = "_owner_id";

    public static final String BOUGHT_TIME = "_bought_time";

    /**
     * OWNER_ID lets rows from several users share the table, but the key is ID alone, so rows of
     * two users cannot share an id.
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + ID + " INTEGER primary key, "
            + TITLE + " TEXT,"
            + DESCRIPTION + " TEXT,"
            + PICTURE + " TEXT,"
            + SCORE_PRICE + " INTEGER,"
            + OWNER_ID + " INTEGER,"
            + FLAG + " INTEGER,"
            + BOUGHT_TIME + " INTEGER"
            + ");";

    public static final Uri CONTENT_URI = Uri.parse("content://com.fentadex.logistics.consignor/" + TABLE_NAME);
    public static final String CONTENT_TYPE_DIR = ContentResolver.CURSOR_DIR_BASE_TYPE + "/"
            + ScoreGoodsBought.class.getName();
    public static final String CONTENT_TYPE_ITEM = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/"
            + ScoreGoodsBought.class.getName();

    private long id;
    private long ownerId;
    private int scorePrice;
    private String title;
    private String description;
    private String picture;
    private int flag;
    private long boughtTime;

    /**
     * Reads the current cursor row by column name, so the cursor must be on a row and the
     * projection must include all eight columns.
     */
    public ScoreGoodsBought(Cursor cursor) {
        
        this.title = cursor.getString(cursor.getColumnIndex(TITLE));
        this.description = cursor.getString(cursor.getColumnIndex(DESCRIPTION));
        this.scorePrice = cursor.getInt(cursor.getColumnIndex(SCORE_PRICE));
        this.id = cursor.getLong(cursor.getColumnIndex(ID));
        this.ownerId = cursor.getLong(cursor.getColumnIndex(OWNER_ID));
        this.picture = cursor.getString(cursor.getColumnIndex(PICTURE));
        this.flag = cursor.getInt(cursor.getColumnIndex(FLAG));
        this.boughtTime = cursor.getLong(cursor.getColumnIndex(BOUGHT_TIME));
    }

    /**
     * All reads are lenient: missing keys give 0 or an empty string. "name" becomes the title,
     * "content" the description, "points" the score price and "updateTime" the bought time.
     */
    public ScoreGoodsBought(JSONObject jsonObject) {

        this.title = jsonObject.optString("name");
        this.id = jsonObject.optLong("id");
        this.scorePrice = jsonObject.optInt("points");
        this.description = jsonObject.optString("content");
        // The owner comes from the stored preferences at construction time, not from the JSON.
        this.ownerId = AppPrefs.getUserId();
        this.picture = jsonObject.optString("picture");
        // Every record parsed from JSON gets flag 1; another value can only come from a cursor row
        // or from setFlag.
        this.flag = 1;
        this.boughtTime = jsonObject.optLong("updateTime");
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

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public long getBoughtTime() {
        return boughtTime;
    }

    public void setBoughtTime(long boughtTime) {
        this.boughtTime = boughtTime;
    }

    /**
     * Includes ID and OWNER_ID, so a written row keeps both its key and the owner that was set
     * when it was parsed.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(FLAG, this.flag);
        values.put(BOUGHT_TIME, this.boughtTime);
        values.put(DESCRIPTION, this.description);
        values.put(ID, this.id);
        values.put(OWNER_ID, this.ownerId);
        values.put(PICTURE, this.picture);
        values.put(SCORE_PRICE, this.scorePrice);
        values.put(TITLE, this.title);
        return values;
    }
}
