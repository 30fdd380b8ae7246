/*
 * Holds one mutable set of values: user-facing switches (notifications, sound, vibration,
 * language, debug, offline, auto-update) and per-request options (URL, auth and session headers,
 * encryption, compression, gzip, timeouts, signing). Every field has a plain getter and setter
 * with no checks. Callers fill one instance and pass it on, and ExtraSettings and UploadParams
 * extend it with a body or upload parts. Apart from storage, the only behavior is getContext,
 * which returns the application singleton instead of any context held by the instance.
 */
package app.config;

import android.content.Context;

import com.fentadex.logistics.consignor.LogisticsConsignorApplication;

import java.util.HashMap;

public class AppSettings {
    private boolean notificationsEnabled = true;
    private boolean soundEnabled = true;
    private boolean vibrateEnabled = true;
    /**
     * Starts as an empty string, not null, so callers can compare it without a null check until
     * setLanguage(null) is called.
     */
    private String language = "";
    private boolean debugMode = false;
    private boolean offlineMode = false;
    private boolean autoUpdate = true;
    /**
     * Raw HashMap with no type parameters. getExtras returns this same map, so anything a caller
     * puts into it changes this settings object directly.
     */
    private HashMap extras = new HashMap();

    /**
     * Request options read by NetworkClient: the address, whether the call needs the session and
     * Basic auth headers, whether the body is encrypted (policy holds what Buddha returned),
     * deflated, signed, whether a gzip answer is accepted, and whether the long timeouts apply.
     */
    private String url;
    private boolean auth = false;
    private boolean session = false;
    private boolean encrypted = false;
    /**
     * Starts empty rather than null, and getPolicy returns this same instance. A later setPolicy
     * replaces the reference instead of merging into it.
     */
    private HashMap policy = new HashMap();
    private boolean compressed = false;
    private boolean acceptGzip = false;
    private boolean longTimeout = false;
    /**
     * Unlike the other request flags, this one defaults to true, so a request is signed unless a
     * caller turns it off.
     */
    private boolean signRequest = true;

    /**
     * Ignores instance state and returns the application singleton on every call, so it only
     * yields a usable context once the application object exists.
     */
    public Context getContext(){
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isAuth() {
        return auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }

    public boolean isSession() {
        return session;
    }

    public void setSession(boolean session) {
        this.session = session;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public HashMap getPolicy() {
        return policy;
    }

    public void setPolicy(HashMap policy) {
        this.policy = policy;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    public boolean isAcceptGzip() {
        return acceptGzip;
    }

    public void setAcceptGzip(boolean acceptGzip) {
        this.acceptGzip = acceptGzip;
    }

    public boolean isLongTimeout() {
        return longTimeout;
    }

    public void setLongTimeout(boolean longTimeout) {
        this.longTimeout = longTimeout;
    }

    public boolean isSignRequest() {
        return signRequest;
    }

    public void setSignRequest(boolean signRequest) {
        this.signRequest = signRequest;
    }
}
