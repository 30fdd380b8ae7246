/*
 * Process-wide singleton that holds the app's configuration, persists it as JSON through a storage
 * object and tells others when it changes. init must run first: it keeps the application context,
 * creates DefaultConfigStorage and loads stored data, falling back to defaults when nothing is
 * stored; saveConfig and loadConfig throw until then. refreshConfig replaces the in-memory data,
 * saves it, sends a broadcast and then calls listeners on the main thread, while the typed getters
 * pick sections out of the current data by key.
 */
package com.lorvonix.lib_config_center;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringDef;
import android.text.TextUtils;

import com.lorvonix.lib.commonbusiness.ymmbase.util.DebugUtil;
import com.lorvonix.lib.util.JsonUtils;

import configmodel.CityConfig;
import configmodel.CommonConfig;
import configmodel.LocateConfig;
import configmodel.OtherConfig;
import configmodel.ServerConfig;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class ConfigManager {

    /**
     * Source-retained, so key arguments are restricted only by lint.
     */
    @StringDef({KEY_COMMON, KEY_LOCATE, KEY_CITY, KEY_SERVER, KEY_OTHER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ConfigType {

    }

    public static final String KEY_SERVER = "config.server";
    public static final String KEY_LOCATE = "config.locate";
    public static final String KEY_COMMON = "config.common";
    public static final String KEY_CITY = "config.city";
    public static final String KEY_OTHER = "config.other";

    /**
     * Broadcast action sent by refreshConfig after the new data has been saved.
     */
    public static final String ACTION_RECEIVE_CONFIG = "config.receiveConfig";

    public static final String ACTION_GET_CONFIG_OVER = "config.getConfigOver";

    /**
     * Only the application context is kept, so this static reference does not hold an Activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static final ConfigManager INSTANCE = new ConfigManager();
    /**
     * Holds a single empty string until init(context, keys) replaces it.
     */
    private String[] keys = new String[]{""};

    private Context appContext;

    private ConfigStorage storage;

    private ConfigData config;

    /**
     * Bound to the main looper so listener callbacks run on the UI thread whichever thread calls
     * refreshConfig.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write: the posted loop iterates a snapshot, so listeners may add or remove
     * themselves during a callback, and a listener added twice is stored once.
     */
    private CopyOnWriteArraySet<ConfigListener> listeners = new CopyOnWriteArraySet<>();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();

        storage = new DefaultConfigStorage();
        this.config = loadConfig();
    }

    public void init(Context context, String[] keys) {
        init(context);
        this.keys = keys;
    }

    public String[] getKeys() {
        return keys;
    }

    public void addListener(ConfigListener listener) {
        listeners.add(listener);
    }

    /**
     * Returns the live set, so changes made through it alter who gets notified.
     */
    public Set<ConfigListener> getListeners() {
        return listeners;
    }

    public void removeListener(ConfigListener listener) {
        listeners.remove(listener);
    }

    public void refreshConfig(ConfigData configData) {
        DebugUtil.log(ConfigManager.class.getSimpleName(), "refresh config");
        // Memory is updated first, then storage, and only then the broadcast and listeners fire,
        // so receivers reading the config see the new data.
        this.config = configData;
        saveConfig(JsonUtils.toJson(configData));
        appContext.sendBroadcast(new Intent(ConfigManager.ACTION_RECEIVE_CONFIG));

        // Nothing is posted when the set is empty; a listener added after this check but before
        // the runnable runs is still called.
        if (listeners.size() > 0) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (ConfigListener listener : listeners) {
                        listener.onConfigChanged();
                    }
                }
            });
        }
    }

    /**
     * A null or unrecognised key returns the whole ConfigData; if init has not run, config is null
     * and any section lookup throws NullPointerException.
     */
    public Object getConfig(String key) {
        if (KEY_SERVER.equals(key)) {
            return config.getServerConfig();
        }
        if (KEY_CITY.equals(key)) {
            return config.getCityConfig();
        }
        if (KEY_LOCATE.equals(key)) {
            return config.getLocateConfig();
        }
        if (KEY_COMMON.equals(key)) {
            return config.getCommonConfig();
        }
        if (KEY_OTHER.equals(key)) {
            return config.getOtherConfig();
        }
        return config;
    }

    @NonNull
    public OtherConfig getOtherConfig() {
        OtherConfig otherConfig = (OtherConfig) getConfig(KEY_OTHER);
        // Only this getter substitutes a default for a missing section; the others return the
        // stored section as it is.
        return otherConfig == null ? OtherConfig.createDefault() : otherConfig;
    }

    @NonNull
    public CityConfig getCityConfig() {
        return (CityConfig) getConfig(KEY_CITY);
    }

    @NonNull
    public LocateConfig getLocateConfig() {
        return (LocateConfig) getConfig(KEY_LOCATE);
    }

    @NonNull
    public CommonConfig getCommonConfig() {
        return (CommonConfig) getConfig(KEY_COMMON);
    }

    @Nullable
    public ServerConfig getServerConfig() {
        return (ServerConfig) getConfig(KEY_SERVER);
    }

    ConfigData createDefaultConfig() {
        ConfigData configData = new ConfigData();
        configData.setCityConfig(CityConfig.createDefault());
        configData.setLocateConfig(LocateConfig.createDefault());
        configData.setCommonConfig(CommonConfig.createDefault());
        // Defaults carry no server config, which is why getServerConfig is marked Nullable.
        configData.setServerConfig(null);
        configData.setOtherConfig(OtherConfig.createDefault());
        return configData;
    }

    public void saveConfig(String data) {
        checkInitialized();

        storage.save(data);
    }

    public void resetConfig() {
        // Replaces both memory and storage with defaults but sends no broadcast and calls no
        // listeners.
        this.config = createDefaultConfig();
        saveConfig(JsonUtils.toJson(this.config));
    }

    @NonNull
    public ConfigData loadConfig() {
        checkInitialized();

        String data = storage.load();
        ConfigData configData;
        // A null or empty stored string falls back to defaults, which are returned without being
        // saved.
        if (!TextUtils.isEmpty(data)) {
            configData = JsonUtils.fromJson(data, ConfigData.class);
        } else {
            configData = createDefaultConfig();
        }

        return configData;
    }

    /**
     * appContext is assigned only in init, so a null value means init has not run.
     */
    private void checkInitialized() {
        if (appContext == null) {
            throw new RuntimeException("ConfigManager has not initialized");
        }
    }
}
