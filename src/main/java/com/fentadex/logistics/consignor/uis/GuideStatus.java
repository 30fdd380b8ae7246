package com.fentadex.logistics.consignor.uis;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentadex.logistics.consignor.LogisticsConsignorApplication;

/**
 * Remembers whether the cargo board guide has been shown, so it shows only once.
 */
public class GuideStatus {

    private static final String PREFS = "guide_status";
    private static final String KEY_SHOWN = "blackboard_guide_shown";

    private static SharedPreferences prefs() {
        return LogisticsConsignorApplication.getInstance()
                .getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isGuideShown() {
        return prefs().getBoolean(KEY_SHOWN, false);
    }

    public static void setGuideShown() {
        prefs().edit().putBoolean(KEY_SHOWN, true).apply();
    }
}
