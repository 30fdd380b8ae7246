/*
 * Reads and writes account rows through the content resolver at UserProfile.CONTENT_URI, using one
 * instance created when the class loads and reached through getInstance. Lookups turn the first
 * matching row into a UserProfile or return null. queryLatestUpdateTime reads the newest update
 * time for the user id held in AppPrefs. saveOwnerStatus writes only to AppPrefs, never to the
 * provider.
 */
package app.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.model.AppPrefs;
import app.model.UserProfile;
import app.util4.CursorUtils;

public class AccountStore {
	
	private static AccountStore instance = new AccountStore();
	private AccountStore() {}
	
	public static AccountStore getInstance() {
		return instance;
	}
	
	private static final String idSelection = "_id = ?";
	/**
	 * Returns null when no row has this id or when reading the row throws; the exception is
	 * printed, not rethrown, and the cursor is closed afterwards.
	 */
	public UserProfile queryById(Context context, long id) {
		UserProfile profile = null;
		String[] args = new String[] {String.valueOf(id)};
		Cursor cursor = context.getContentResolver().query(UserProfile.CONTENT_URI, null, idSelection, args, null);
		try {
			if (cursor.moveToFirst()) {
				profile = new UserProfile(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			CursorUtils.close(cursor);
		}
		return profile;
	}
	
	public boolean insertAccount(Context context, UserProfile account) {
		ContentValues values = account.toContentValues(account);
		context.getContentResolver().insert(UserProfile.CONTENT_URI, values);
		// Returns true whatever the resolver did with the insert.
		return true;
	}

	public void deleteAll(Context context) {
		context.getContentResolver().delete(UserProfile.CONTENT_URI, null, null);
	}

	public void saveOwnerStatus(int status) {
		AppPrefs.setAuthenticateFlag(status, AppPrefs.getUserId());
	}

    public long queryLatestUpdateTime(Context context) {
        Cursor cursor = context.getContentResolver().query(
                    UserProfile.CONTENT_URI,
                    new String[]{"update_time"},
                    "_id=?",
                    new String[]{AppPrefs.getUserId()+""},
                    "update_time DESC"
            );
        // Stays 0 when the current user has no row or the query returns no cursor.
        long latestUpdateTime = 0L;
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            latestUpdateTime = cursor.getLong(cursor.getColumnIndex("update_time"));
        }
        CursorUtils.close(cursor);
        return latestUpdateTime;
    }
}
