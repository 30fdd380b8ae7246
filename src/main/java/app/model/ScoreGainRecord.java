/*
 * Maps one record of points a user gained between a JSON object, a row of the ScoreGainRecord
 * table and the ContentValues for that row. The JSON constructor supplies two fields the JSON does
 * not carry, the owner and the flag. Rows built from JSON are therefore tied to whatever
 * AppPrefs.getUserId() returns at construction time. The Cursor constructor and toContentValues
 * use the same column constants, so a record comes back unchanged after a write and a read.
 */
package app.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.json.JSONObject;

public class ScoreGainRecord {
    public static final String TABLE_NAME = "ScoreGainRecord";

    public static final String ID = "_id";

    public static final String TITLE = "_title";

    /**
     * The score field is stored under this column; the column and the field have different names.
     */
    public static final String SCORE_GAINED = "_score_gained";

    public static final String DESCRIPTION = "_description";

    public static final String FLAG = "_flag";

    public static final String OWNER_ID = "_owner_id";

    public static final String GAIN_TIME = "_gain_time";
    
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + ID + " INTEGER PRIMARY KEY, "
            + TITLE + " TEXT,"
            + DESCRIPTION + " TEXT,"
            + SCORE_GAINED + " INTEGER,"
            + OWNER_ID + " INTEGER,"
            + FLAG + " INTEGER,"
            + GAIN_TIME + " INTEGER"
            + ");";
    
    public static final Uri CONTENT_URI = Uri.parse("content://com.fentadex.logistics.consignor/" + TABLE_NAME);
    public static final String CONTENT_TYPE_DIR = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + ScoreGainRecord.class.getName();
    public static final String CONTENT_TYPE_ITEM = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + ScoreGainRecord.class.getName();

    private long id;
    private long gainTime;
    private int score;
    private String title;
    private String description;
    private long ownerId;
    private int flag;
    /**
     * Expects the cursor to be on a row and the projection to include all seven columns, since
     * each column is found by name.
     */
    public ScoreGainRecord(Cursor cursor){
        this.id = cursor.getLong(cursor.getColumnIndex(ID));
        this.gainTime = cursor.getLong(cursor.getColumnIndex(GAIN_TIME));
        this.ownerId = cursor.getLong(cursor.getColumnIndex(OWNER_ID));
        this.score = cursor.getInt(cursor.getColumnIndex(SCORE_GAINED));
        this.title = cursor.getString(cursor.getColumnIndex(TITLE));
        this.description = cursor.getString(cursor.getColumnIndex(DESCRIPTION));
        this.flag = cursor.getInt(cursor.getColumnIndex(FLAG));
    }
    /**
     * All reads use opt methods, so missing keys give 0 or an empty string instead of throwing.
     * "updateTime" becomes gainTime, "points" becomes score, and the single "content" value fills
     * both title and description.
     */
    public ScoreGainRecord(JSONObject jsonObject){
        this.id = jsonObject.optLong("id");
        this.gainTime = jsonObject.optLong("updateTime");
        // The owner comes from the app preferences, not from the JSON, so the record belongs to
        // whichever user is stored when it is parsed.
        this.ownerId = AppPrefs.getUserId();
        this.score = jsonObject.optInt("points");
        this.title = jsonObject.optString("content");
        this.description = jsonObject.optString("content");
        // Every record parsed from JSON gets flag 1; only a cursor row or setFlag can give it
        // another value.
        this.flag = 1;
    }
    public long getId() {
        return id;
    }
    public void setId(long id) {
        this.id = id;
    }
    public long getGainTime() {
        return gainTime;
    }
    public void setGainTime(long gainTime) {
        this.gainTime = gainTime;
    }
    public int getScore() {
        return score;
    }
    public void setScore(int score) {
        this.score = score;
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
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(FLAG, this.flag);
        values.put(DESCRIPTION, this.description);
        values.put(GAIN_TIME, this.gainTime);
        values.put(ID, this.id);
        values.put(OWNER_ID, this.ownerId);
        values.put(SCORE_GAINED, this.score);
        values.put(TITLE, this.title);
        return values;
    }
    
    
}
