package com.fentadex.logistics.consignor.uis.frequentgoods;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps when each cargo was last re-posted, so a re-post within the configured interval can be
 * refused, and tells whether an activity can still show results.
 */
public class FrequentGoodsActivityChecker {

    private static final String PREFS = "cargo_refresh_times";
    private static final String KEY_INTERVAL = "refresh_interval";
    private static final String KEY_PREFIX = "refresh_";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isValid(Activity activity) {
        return activity != null && !activity.isFinishing();
    }

    /**
     * Stores the interval and drops the times that lie further back than it, since they can no
     * longer block a re-post.
     */
    public static void setRefreshInterval(Context context, long intervalMillis) {
        SharedPreferences prefs = prefs(context);
        SharedPreferences.Editor editor = prefs.edit().putLong(KEY_INTERVAL, intervalMillis);
        long now = System.currentTimeMillis();
        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith(KEY_PREFIX) && !key.equals(KEY_INTERVAL)
                    && now - prefs.getLong(key, 0) >= intervalMillis) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    /**
     * 0 when the cargo was never re-posted.
     */
    public static long getLastRefreshTime(Context context, long cargoId) {
        return prefs(context).getLong(KEY_PREFIX + cargoId, 0);
    }

    public static void saveRefreshTime(Context context, long cargoId) {
        prefs(context).edit().putLong(KEY_PREFIX + cargoId, System.currentTimeMillis()).apply();
    }
}
