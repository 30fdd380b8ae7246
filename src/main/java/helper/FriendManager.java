package helper;

import android.database.Cursor;

import com.fentadex.logistics.consignor.LogisticsConsignorApplication;

import app.model.AppPrefs;
import app.model.Friend;

/**
 * The logged-in user's friends (drivers) as the phone keeps them in the friend table.
 */
public class FriendManager {
    private static final FriendManager instance = new FriendManager();

    public static FriendManager getInstance() {
        return instance;
    }

    /** How many friends of the logged-in user the friend table holds. */
    public int getCount() {
        Cursor cursor = LogisticsConsignorApplication.getInstance().getContentResolver().query(Friend.CONTENT_URI, null,
                "_owner_id=?", new String[]{"" + AppPrefs.getUserId()}, null);
        if (cursor == null) {
            return 0;
        }
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }
}
