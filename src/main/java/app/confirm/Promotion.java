package app.confirm;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.json.JSONObject;

/**
 * A row of the "Promote" table: a person the user invited, with the telephone as key, the time of
 * the record and the time the app was installed.
 */
public class Promotion {
    public static final Uri contentUri = Uri.parse("content://com.fentadex.logistics.consignor/Promote");
    public static final String contentType = ContentResolver.CURSOR_ITEM_BASE_TYPE
            + "/" + Promotion.class.getName();

    private String userName;
    private String telephone;
    private long updateTime;
    private long installTime;

    public Promotion(JSONObject json) {
        userName = json.optString("userName");
        telephone = json.optString("telephone");
        updateTime = json.optLong("updateTime");
        installTime = json.optLong("installTime");
    }

    /**
     * The cursor must stand on a row of the Promote table.
     */
    public Promotion(Cursor c) {
        userName = c.getString(c.getColumnIndex("_user_name"));
        telephone = c.getString(c.getColumnIndex("_telephone"));
        updateTime = c.getLong(c.getColumnIndex("_update_time"));
        installTime = c.getLong(c.getColumnIndex("_install_time"));
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("_user_name", userName);
        values.put("_telephone", telephone);
        values.put("_update_time", updateTime);
        values.put("_install_time", installTime);
        return values;
    }

    public String getUserName() {
        return userName;
    }

    public String getTelephone() {
        return telephone;
    }

    public long getInstallTime() {
        return installTime;
    }
}
