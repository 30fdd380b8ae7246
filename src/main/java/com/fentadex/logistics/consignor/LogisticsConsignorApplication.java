/*
 * Sets up the app process in order: crash handlers, logging, app folders, push, maps and WeChat
 * SDKs, the JavaScript bridge handlers, the APK downloader, and the stored config. It also exposes
 * itself as a static instance and opens the home and login screens from any context. It keeps a
 * stack of Activities that screens push and pop, so all of them can be finished at once.
 */
package com.fentadex.logistics.consignor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import app.consignor.api.ConfigLoader;
import app.model.AppPrefs;
import app.util4.FileUtils;
import app.util4.Logger;
import app.util4.TimeTracker;
import app.web.bridge.JsBridgeRegistrar;
import app.download3.ApkDownloader;
import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.fentadex.logistics.WxSdkConfig;

import java.io.File;
import java.util.Stack;

public class LogisticsConsignorApplication extends Application {

    private static final String TAG = LogisticsConsignorApplication.class.getSimpleName();

    private AsyncTask firstTask = null;
    private AsyncTask secondTask = null;
    private static LogisticsConsignorApplication instance;

    /**
     * Screens push themselves here; popping finishes each one that is not already finishing.
     */
    private Stack activityStack = new Stack();

    @Override
    public void onCreate() {
        TimeTracker tracker = new TimeTracker();
        tracker.start("ApplicationStart");
        // Set before anything else, so code run during the rest of setup can already reach
        // getInstance.
        instance = this;

        super.onCreate();
        // Handlers are installed before the other SDKs start, so a failure in their setup reaches
        // a handler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        // The crash library keeps each crash's report, sends the kept ones when the app starts again,
        // and hands the crash on to the handler above.
        Thread.setDefaultUncaughtExceptionHandler(
                com.lorvonix.lib.crashhandler.CrashHandler.getInstance(this, getPackageName()));

        Logger.init(getBaseContext());
        if (!createAppDirs()) {
            Logger.error(TAG, "create dir error");
        }
        JPushInterface.init(this);
        // A debug_flag resource equal to "1" turns JPush debug logging on; any other value turns
        // it off.
        if (getString(R.string.debug_flag).equals("1")) {
            JPushInterface.setDebugMode(true);
        } else {
            JPushInterface.setDebugMode(false);
        }
        tracker.stop();
        SDKInitializer.initialize(this);

        WxSdkConfig.init(this, "WX_APP_ID_PLACEHOLDER");

        registerConfigListeners();
        // Receives the download_service broadcasts that screens send to fetch an APK.
        ApkDownloader.getInstance(this).register();
        ensureDataReady();
    }

    private void ensureDataReady() {
        // Both arrays must not be null. A stored config of any length other than 77 bytes counts
        // as malformed.
        byte[] config = AppPrefs.getLastXShieldConfig();
        byte[] addressConfig = AppPrefs.getLastXShieldAddressConfig();
        // reload the bundled config when the stored data is missing or malformed
        if (config.length != 77 || addressConfig.length <= 0) {
            // A failed load is only printed, so startup goes on with whatever config is stored.
            try {
                ConfigLoader loader = ConfigLoader.getInstance();
                loader.loadFromRaw(getBaseContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void registerConfigListeners() {
        // Binds AppRequestParams for bridge parameters, headers and requests, and AppIdProvider
        // for the token.
        JsBridgeRegistrar registrar = JsBridgeRegistrar.getInstance(getBaseContext());
        registrar.bindHandler(new AppRequestParams(this));
        registrar.setUserInfoProvider(new AppIdProvider(this));
    }


    private boolean createAppDirs() {
        // Each missing folder is created and its result ANDed in, so one failed mkdirs makes the
        // result false. An existing folder counts as success, and a null upload path is skipped.
        boolean ok = true;
        String internalDirPath = FileUtils.getInternalFilesDir(getBaseContext());
        File internalDir = new File(internalDirPath);
        if (!internalDir.exists()) {
            ok &= internalDir.mkdirs();
        }
        String uploadDirPath = FileUtils.getUploadDir();
        if (uploadDirPath != null) {
            File uploadDir = new File(uploadDirPath);
            if (!uploadDir.exists()) {
                ok &= uploadDir.mkdirs();
            }
        }
        return ok;
    }

    public static LogisticsConsignorApplication getInstance() {
        return instance;
    }

    /**
     * Opens home.
     */
    public static void startApplication(Context context) {
        startScreen(context, com.fentadex.logistics.consignor.uis.ConsignorMainTabsActivity.class);
    }

    /**
     * Opens home; the entry mode and uri are not used by home.
     */
    public static void startIndexActivity(Context context, int entryMode, String uri) {
        startApplication(context);
    }

    /**
     * Opens the login screen; it shows no message of its own, so the message type and texts go unused.
     */
    public static void startLoginActivity(Context context, int msgType, String account, String title, String message) {
        startScreen(context, com.fentadex.logistics.consignor.common.ui.LoginVerifyActivity.class);
    }

    /**
     * Starting an Activity from a non-Activity context such as the Application requires
     * FLAG_ACTIVITY_NEW_TASK, or Android throws.
     */
    private static void startScreen(Context context, Class<? extends Activity> screen) {
        Intent intent = new Intent(context, screen);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (firstTask != null) {
            // cancel(true) also interrupts a task that is running.
            firstTask.cancel(true);
        }
        if (secondTask != null) {
            secondTask.cancel(true);
        }
    }


    public void pushActivity(Activity activity) {
        activityStack.push(activity);
    }

    /**
     * The stack must not be empty, or Stack.pop throws EmptyStackException; popAllActivities
     * avoids this by checking empty first.
     */
    public void popActivity() {
        Activity activity = (Activity)activityStack.pop();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public void popAllActivities() {
        while (!activityStack.empty()) {
            popActivity();
        }
    }

    public void exitApp() {
        popAllActivities();
    }

    /**
     * Finishes the Activity only if it is in the stack, then removes it; an Activity not in the
     * stack is ignored.
     */
    public void removeActivity(Activity activity) {
        if (activityStack.contains(activity)) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
            activityStack.remove(activity);
        }
    }
}
