package com.lorvonix.lib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备标识与系统版本。
 */
public class DeviceUtil {

    private static final String PREFS_NAME = "device";
    private static final String KEY_TOKEN = "device_token";

    /**
     * The Android id of this device; empty when the system has none.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * A random token made on first use and kept in the app's preferences, so it stays the same for
     * this install.
     */
    public static String getDeviceToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (TextUtils.isEmpty(token)) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_TOKEN, token).apply();
        }
        return token;
    }

    public static int getAndroidVersion() {
        return Build.VERSION.SDK_INT;
    }
}
