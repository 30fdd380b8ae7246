package com.fentadex.logistics.consignor.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentadex.logistics.consignor.LogisticsConsignorApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * What is kept on the phone about one server config: when it was switched to and from which
 * config, newest first. Also the switch for network encryption.
 */
public class ConfigStore {

    private static final String PREFS_NAME = "config_store";
    private static final String KEY_SECRET = "secret_enabled";
    private static final String KEY_RECORDS = "records_";

    private static final Gson gson = new Gson();

    /**
     * One switch to the config.
     */
    public static class ConfigRecord {
        private long time;
        private String source;

        ConfigRecord(long time, String source) {
            this.time = time;
            this.source = source;
        }

        public long getTime() {
            return time;
        }

        /**
         * Name of the config that was in use before.
         */
        public String getSource() {
            return source;
        }
    }

    private final String key;
    private List<ConfigRecord> records = new ArrayList<>();

    ConfigStore(String key) {
        this.key = KEY_RECORDS + key;
        load();
    }

    private static SharedPreferences prefs() {
        return LogisticsConsignorApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isSecretEnabled() {
        return prefs().getBoolean(KEY_SECRET, false);
    }

    public static void saveSecret(boolean enabled) {
        prefs().edit().putBoolean(KEY_SECRET, enabled).commit();
    }

    /**
     * Reads the records as they are stored.
     */
    public void load() {
        List<ConfigRecord> stored = gson.fromJson(prefs().getString(key, "[]"),
                new TypeToken<List<ConfigRecord>>() {
                }.getType());
        records = stored == null ? new ArrayList<ConfigRecord>() : stored;
    }

    /**
     * Drops what is held in memory and reads the store again.
     */
    public void refresh() {
        load();
    }

    public List<ConfigRecord> getRecords() {
        return records;
    }

    void addRecord(String source) {
        load();
        records.add(0, new ConfigRecord(System.currentTimeMillis(), source));
        prefs().edit().putString(key, gson.toJson(records)).commit();
    }
}
