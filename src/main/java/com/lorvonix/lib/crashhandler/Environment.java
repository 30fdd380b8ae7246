package com.lorvonix.lib.crashhandler;

import android.content.Context;

import java.io.File;

/**
 * What the crash handler knows of the app it runs in: the context, the app's id, the logged-in
 * user and when the app started. Set up once by init; get() is null before that.
 */
public class Environment {

    private static Environment instance;

    private final Context ctx;
    private final long startTime = System.currentTimeMillis();
    private String appId;
    private String userId;

    private Environment(Context ctx) {
        this.ctx = ctx;
    }

    public static void init(Context context) {
        instance = new Environment(context.getApplicationContext());
    }

    public static Environment get() {
        return instance;
    }

    public Context getCtx() {
        return ctx;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The folder that keeps the crash reports until they are sent, one file each, named by the
     * report's id.
     */
    public String getCrashLogStorePath() {
        return new File(ctx.getFilesDir(), "crash").getAbsolutePath();
    }
}
