package net;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fentadex.logistics.consignor.LogisticsConsignorApplication;

import app.model.AppPrefs;
import configmodel.ServerConfig;

/**
 * Server base urls of the network stack, kept in the app's preferences. Until the config centre
 * sends them, the stored server urls of AppPrefs are used.
 */
public class NetworkConfig {

    private static final String PREFS_NAME = "network_config";
    private static final String KEY_REST_URL = "rest_url";
    private static final String KEY_FILE_URL = "file_url";

    private static final NetworkConfig instance = new NetworkConfig();

    private NetworkConfig() {
    }

    public static NetworkConfig getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return LogisticsConsignorApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A null config, or an empty url in it, leaves the stored url as it is.
     */
    public void update(ServerConfig serverConfig) {
        if (serverConfig == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs().edit();
        if (!TextUtils.isEmpty(serverConfig.getRestUrl())) {
            editor.putString(KEY_REST_URL, serverConfig.getRestUrl());
        }
        if (!TextUtils.isEmpty(serverConfig.getFileUrl())) {
            editor.putString(KEY_FILE_URL, serverConfig.getFileUrl());
        }
        editor.commit();
    }

    /**
     * Forgets the urls the config centre sent, so that the stored server urls of AppPrefs apply.
     */
    public void clear() {
        prefs().edit().clear().commit();
    }

    public String getRestUrl() {
        return prefs().getString(KEY_REST_URL, AppPrefs.getWebServerUrl());
    }

    public String getFileUrl() {
        return prefs().getString(KEY_FILE_URL, AppPrefs.getFileServerUrl());
    }
}
