package app.config;

import android.content.Context;

import com.fentadex.logistics.consignor.LogisticsConsignorApplication;

import java.util.HashMap;

/**
 * Plain settings holder. By default notifications, sound, vibration and auto-update are on, debug
 * and offline mode are off, and the language is an empty string.
 */
public class AppSettings {
    private boolean notificationsEnabled = true;
    private boolean soundEnabled = true;
    private boolean vibrateEnabled = true;
    private String language = "";
    private boolean debugMode = false;
    private boolean offlineMode = false;
    private boolean autoUpdate = true;
    /**
     * A raw HashMap, so keys and values of any type are accepted. getExtras returns this same map,
     * so changes made by callers show up here.
     */
    private HashMap extras = new HashMap();

    /**
     * The Context comes from the application class, not from any state of this object, so any
     * instance returns the same one.
     */
    public Context getAppContext(){
        return LogisticsConsignorApplication.getInstance();
    }

    public boolean isNotificationsEnabled() {
        return notificationsEnabled;
    }

    public void setNotificationsEnabled(boolean notificationsEnabled) {
        this.notificationsEnabled = notificationsEnabled;
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }

    public boolean isVibrateEnabled() {
        return vibrateEnabled;
    }

    public void setVibrateEnabled(boolean vibrateEnabled) {
        this.vibrateEnabled = vibrateEnabled;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public boolean isAutoUpdate() {
        return autoUpdate;
    }

    public void setAutoUpdate(boolean autoUpdate) {
        this.autoUpdate = autoUpdate;
    }

    public HashMap getExtras() {
        return extras;
    }

    public void setExtras(HashMap extras) {
        this.extras = extras;
    }

    public boolean isOfflineMode() {
        return offlineMode;
    }

    public void setOfflineMode(boolean offlineMode) {
        this.offlineMode = offlineMode;
    }
}
