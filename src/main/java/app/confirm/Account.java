/*
 * Holds one account row's fields, set one at a time through setters, and converts them into
 * ContentValues keyed by the table's column names so a ContentResolver can write them at the
 * content URI declared here.
 */
package app.confirm;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

/**
 * A row of the "Accounts" table: one login of a user, kept with its session, user type, login flag
 * and time.
 */
public class Account {
    public static final Uri contentUri = Uri.parse("content://com.fentadex.logistics.consignor/Accounts");
    /**
     * MIME type for a single row, built from the cursor item base type, a slash and this class's
     * fully qualified name.
     */
    public static final String contentType = ContentResolver.CURSOR_ITEM_BASE_TYPE
            + "/" + Account.class.getName();

    private String account;
    private String password;
    private String session;
    private long userId;
    private int userType;
    private int loginFlag;
    private long updateTime;

    /**
     * Puts every field, under its column name, into one new ContentValues; numeric fields never
     * set go in as 0 and unset strings as null, so a write overwrites those columns too.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("_account", account);
        values.put("_password", password);
        values.put("_y_session", session);
        values.put("_user_id", userId);
        values.put("_user_type", userType);
        values.put("_is_login", loginFlag);
        values.put("_update_time", updateTime);
        return values;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setLoginFlag(int loginFlag) {
        this.loginFlag = loginFlag;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
