package com.lorvonix.lib_config_center;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;

/**
 * Keeps the config in the app's shared preferences.
 */
public class DefaultConfigStorage implements ConfigStorage {

    private static final String PREFS_NAME = "config_center";
    private static final String KEY_DATA = "config_data";

    private SharedPreferences prefs() {
        return ContextUtil.get().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public void save(String data) {
        prefs().edit().putString(KEY_DATA, data).apply();
    }

    @Override
    public String load() {
        return prefs().getString(KEY_DATA, null);
    }
}
