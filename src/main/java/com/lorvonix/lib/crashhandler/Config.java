/*
 * Holds crash-upload constants, persists three tunable settings (maximum upload count, log live
 * time, shut-up-until time) and reads a stored upload URL, all in the crash_upload_config shared
 * preferences. Every accessor first checks Environment.get(); when it is null, getters return
 * their defaults and savers do nothing, so Environment.init must have run (CrashHandler's
 * constructor does it) for any setting to stick. Each call builds a fresh SharedPrefsHelper over
 * the same file name, so this class keeps no state of its own.
 */
package com.lorvonix.lib.crashhandler;

import android.content.Context;

import prefs.SharedPrefsHelper;

public class Config {

    public static final String POST_REPORT_URL = "upload/uploadCrushLog";

    public static final String DEV_URL = "http://192.168.199.50:8088/";
    public static final String TEST_URL = "http://192.168.199.50:8088/";
    public static final String ONLINE_URL = "http://applog.example/";

    public static final String SHARED_PRE_NAME = "crash_upload_config";
    public static final String KEY_MAX_LOG_COUNT = "max_upload_log_count";
    public static final String KEY_LOG_LIVE_TIME = "log_live_time";
    public static final String KEY_SHUTUP_UNTILE_TIME = "shut_up_until_time";
    public static final String KEY_UPLOAD_URL = "upload_url";

    /**
     * Logcat tail length: SystemEnvironmentFetcher keeps only the newest 100 captured lines.
     */
    public static final int MAX_LOG_LINES = 100;
    /**
     * Used with MINUTE_CHECK_SPAN by CrashHandler: with the value 1, a single stored record of the
     * same crash feature within the last 60 minutes is enough to suppress a new report.
     */
    public static final int TOP_COUNT_OF_SAME_ERROR = 1;
    public static final int MINUTE_CHECK_SPAN = 60;
    public static final int DEFAULT_UPLOAD_MAX_LOG_COUNT = 20;
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, one day; the product is computed in int, where it fits,
     * before widening to long.
     */
    public static final long DEFAULT_LIVE_TIME = 24 * 60 * 60 * 1000;

    public static int getMaxLogCount() {
        if (Environment.get() != null) {

            Context ct = Environment.get().getCtx();
            SharedPrefsHelper helper = new SharedPrefsHelper(ct, SHARED_PRE_NAME);
            return helper.getInt(KEY_MAX_LOG_COUNT, DEFAULT_UPLOAD_MAX_LOG_COUNT);
        }
        return DEFAULT_UPLOAD_MAX_LOG_COUNT;
    }

    public static void saveMaxLogCount(int maxCount) {
        if (Environment.get() != null) {

            Context ct = Environment.get().getCtx();
            SharedPrefsHelper helper = new SharedPrefsHelper(ct, SHARED_PRE_NAME);
            helper.putInt(KEY_MAX_LOG_COUNT, maxCount);
        }
    }

    public static long getLogLiveTime() {
        if (Environment.get() != null) {
            Context ct = Environment.get().getCtx();
            SharedPrefsHelper helper = new SharedPrefsHelper(ct, SHARED_PRE_NAME);
            return helper.getLong(KEY_LOG_LIVE_TIME, DEFAULT_LIVE_TIME);
        }
        return DEFAULT_LIVE_TIME;
    }

    public static void saveLogLiveTime(long liveTime) {
        if (Environment.get() != null) {
            Context ct = Environment.get().getCtx();
            SharedPrefsHelper helper = new SharedPrefsHelper(ct, SHARED_PRE_NAME);
            helper.putLong(KEY_LOG_LIVE_TIME, liveTime);
        }
    }

    public static void saveShutupUntilTime(long shutupUntilTime) {
        if (Environment.get() != null) {
            Context ct = Environment.get().getCtx();
            SharedPrefsHelper helper = new SharedPrefsHelper(ct, SHARED_PRE_NAME);
            helper.putLong(KEY_SHUTUP_UNTILE_TIME, shutupUntilTime);
        }
    }

    /**
     * The server that the crash files go to (ending in "/"); the given url while none is stored.
     */
    public static String getUploadUrl(String defaultUrl) {
        if (Environment.get() != null) {
            Context ct = Environment.get().getCtx();
            SharedPrefsHelper helper = new SharedPrefsHelper(ct, SHARED_PRE_NAME);
            return helper.getString(KEY_UPLOAD_URL, defaultUrl);
        }
        return defaultUrl;
    }

    public static long getShutupUntilTime() {
        if (Environment.get() != null) {
            Context ct = Environment.get().getCtx();
            SharedPrefsHelper helper = new SharedPrefsHelper(ct, SHARED_PRE_NAME);
            return helper.getLong(KEY_SHUTUP_UNTILE_TIME, 0L);
        }
        return 0;
    }

}
