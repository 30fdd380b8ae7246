package cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentadex.logistics.consignor.LogisticsConsignorApplication;

/**
 * Keeps small texts (server dictionaries, tag lists) across launches, each with the time it was
 * stored.
 */
public class CacheManager {

    private static final String PREFS = "text_cache";
    private static final String TIME_SUFFIX = "#time";

    private static final CacheManager instance = new CacheManager();

    public static CacheManager getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return LogisticsConsignorApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * null when nothing is stored under the key.
     */
    public CacheEntry get(String key) {
        SharedPreferences prefs = prefs();
        if (!prefs.contains(key)) {
            return null;
        }
        return new CacheEntry(key, prefs.getString(key, null), prefs.getLong(key + TIME_SUFFIX, 0));
    }

    public void put(String key, String value) {
        prefs().edit()
                .putString(key, value)
                .putLong(key + TIME_SUFFIX, System.currentTimeMillis())
                .apply();
    }
}
