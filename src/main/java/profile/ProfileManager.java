package profile;

import android.content.Context;
import android.database.Cursor;

import com.fentadex.logistics.consignor.model.ConsignorProfile;

import app.consignor.api.UserService;
import app.model.UserProfile;
import app.provider.AccountStore;

/**
 * Reads the stored profile of a user, and refreshes it from the server.
 */
public class ProfileManager {

    private static final ProfileManager instance = new ProfileManager();

    private ProfileManager() {
    }

    public static ProfileManager getInstance() {
        return instance;
    }

    /**
     * The stored profile, or null when none is stored for this user.
     */
    public ConsignorProfile getProfile(Context context, long userId) {
        ConsignorProfile profile = null;
        Cursor cursor = context.getContentResolver().query(UserProfile.CONTENT_URI, null, "_id = ?",
                new String[]{String.valueOf(userId)}, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.moveToFirst()) {
                profile = new ConsignorProfile(cursor);
            }
        } finally {
            cursor.close();
        }
        return profile;
    }

    /**
     * Fetches the changes since the stored profile's update time, stores them and returns the
     * stored profile. Runs network I/O, so it must not be called on the main thread.
     */
    public ConsignorProfile loadProfile(Context context, long userId) throws Exception {
        long timestamp = AccountStore.getInstance().queryLatestUpdateTime(context);
        UserService.getInstance().refreshProfile(context, timestamp);
        return getProfile(context, userId);
    }
}
