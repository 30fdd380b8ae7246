/*
 * Supplies system-level report values for six item types: the Android version, a tail of logcat
 * output, Build constants, storage directories and state, the current resource Configuration and
 * selected Settings.Global values. fetch dispatches each type to one private builder and returns
 * an empty string for any other type. Unlike the device fetcher it keeps no fields, so every call
 * reads fresh values. The settings and configuration builders need Environment for a Context and
 * fall back to an empty JSONObject without it, while the build, storage and logcat builders work
 * without it.
 */
package com.lorvonix.lib.crashhandler.fetcher.impl;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.lorvonix.lib.crashhandler.Config;
import com.lorvonix.lib.crashhandler.Environment;
import com.lorvonix.lib.crashhandler.fetcher.Fetch;
import com.lorvonix.lib.crashhandler.fetcher.Fetcher;
import com.lorvonix.lib.crashhandler.fetcher.IReportItemFetcher;
import com.lorvonix.lib.crashhandler.model.ReportItemType;
import com.lorvonix.lib.util.DeviceUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Fetcher
public class SystemEnvironmentFetcher implements IReportItemFetcher {

    @Override
    @Fetch({
            ReportItemType.ANDROID_VERSION,
            ReportItemType.APPLICATION_LOG,
            ReportItemType.BUILD_DETAILS,
            ReportItemType.ENVIRONMENT,
            ReportItemType.CRASH_CONFIGURATION,
            ReportItemType.SETTINGS_GLOBAL
    })
    public Object fetch(ReportItemType type) {
        Object obj = "";
        if (ReportItemType.ANDROID_VERSION.equals(type)) {
            // Concatenating with "" turns DeviceUtil's result into a String.
            obj = "" + DeviceUtil.getAndroidVersion();
        } else if (ReportItemType.APPLICATION_LOG.equals(type)) {
            obj = getCurrentLogCat(Config.MAX_LOG_LINES);
        } else if (ReportItemType.BUILD_DETAILS.equals(type)) {
            obj = getBuildInfo();
        } else if (ReportItemType.ENVIRONMENT.equals(type)) {
            obj = getEnvironmentInfo();
        } else if (ReportItemType.CRASH_CONFIGURATION.equals(type)) {
            obj = getCrashConfiguration();
        } else if (ReportItemType.SETTINGS_GLOBAL.equals(type)) {
            obj = getGlobalSettings();
        }
        return obj;
    }

    /**
     * Settings.Global exists only from API 17 (JELLY_BEAN_MR1), so older devices and an
     * uninitialised Environment both get an empty object.
     */
    private JSONObject getGlobalSettings() {
        JSONObject jobj;

        if (Environment.get() != null) {
            ContentResolver cr = Environment.get().getCtx().getContentResolver();
            jobj = new JSONObject();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                        // JSONObject.put with a null value removes the key, so a setting the
                        // device does not define is simply absent from the result.
                        jobj.put(Settings.Global.AIRPLANE_MODE_ON,
                            Settings.Global.getString(cr, Settings.Global.AIRPLANE_MODE_ON));


                        jobj.put(Settings.Global.AUTO_TIME,
                            Settings.Global.getString(cr, Settings.Global.AUTO_TIME));


                    jobj.put(Settings.Global.AUTO_TIME_ZONE,
                            Settings.Global.getString(cr, Settings.Global.AUTO_TIME_ZONE));

                    jobj.put(Settings.Global.DATA_ROAMING,
                            Settings.Global.getString(cr, Settings.Global.DATA_ROAMING));

                    jobj.put(Settings.Global.MODE_RINGER,
                            Settings.Global.getString(cr, Settings.Global.MODE_RINGER));

                    // Keys without a Settings.Global constant are looked up by their literal name.
                    jobj.put("netstats_enabled",
                            Settings.Global.getString(cr, "netstats_enabled"));

                        jobj.put(Settings.Global.USB_MASS_STORAGE_ENABLED,
                                Settings.Global.getString(cr, Settings.Global.USB_MASS_STORAGE_ENABLED));

                        jobj.put("wifi_country_code",
                                Settings.Global.getString(cr, "wifi_country_code"));

                        jobj.put("wifi_display_on",
                                Settings.Global.getString(cr, "wifi_display_on"));

                        jobj.put(Settings.Global.WIFI_MAX_DHCP_RETRY_COUNT,
                                Settings.Global.getString(cr, Settings.Global.WIFI_MAX_DHCP_RETRY_COUNT));

                        jobj.put(Settings.Global.WIFI_NETWORKS_AVAILABLE_NOTIFICATION_ON,
                                Settings.Global.getString(cr, Settings.Global.WIFI_NETWORKS_AVAILABLE_NOTIFICATION_ON));

                        jobj.put(Settings.Global.WIFI_ON,
                                Settings.Global.getString(cr, Settings.Global.WIFI_ON));

                        jobj.put(Settings.Global.WIFI_SLEEP_POLICY,
                                Settings.Global.getString(cr, Settings.Global.WIFI_SLEEP_POLICY));

                        jobj.put(Settings.Global.WIFI_WATCHDOG_ON,
                                Settings.Global.getString(cr, Settings.Global.WIFI_WATCHDOG_ON));

                        return jobj;
                    } catch (JSONException e) {
                        // On a JSONException the partly filled object is discarded and a fresh
                        // empty one is returned below.
                        e.printStackTrace();
                    }
            }
        }
        jobj = new JSONObject();
        return jobj;
    }

    private JSONObject getCrashConfiguration() {
        JSONObject jobj;
        if (Environment.get() != null) {
            Context ct = Environment.get().getCtx();
            // Reads the live Configuration from the context's resources; coded fields are turned
            // into strings by ConfigurationUtil and plain numbers are stored as decimal text, e.g.
            // fontScale 1.0 becomes "1.0".
            Configuration config = ct.getResources().getConfiguration();
            Map<String, String> keyValueMap = new HashMap<String, String>();
            keyValueMap.put("locale", config.locale.getDisplayName());
            keyValueMap.put("hardKeyboardHidden",
                    ConfigurationUtil.getHardKeyboardHidden(config.hardKeyboardHidden));
            keyValueMap.put("fontScale", "" + config.fontScale);
            keyValueMap.put("mcc", "" + config.mcc);
            keyValueMap.put("mnc", "" + config.mnc);
            keyValueMap.put("navigation",ConfigurationUtil.getNavigationString(config.navigation));
            keyValueMap.put("navigationHidden",ConfigurationUtil.getNavigationHideString(config.navigationHidden));
            keyValueMap.put("orientation",ConfigurationUtil.getOrientationString(config.orientation));
            keyValueMap.put("screenLayout",ConfigurationUtil.getScreenlayout(config.screenLayout));
            keyValueMap.put("touchscreen",ConfigurationUtil.getTouchScreenString(config.touchscreen));
            keyValueMap.put("uiMode",ConfigurationUtil.getUiModeString(config.uiMode));
            // JSONObject(Map) copies the entries, giving one string-valued property per key.
            jobj = new JSONObject(keyValueMap);
        }else{
            jobj= new JSONObject();
        }
        return jobj;

    }

    /**
     * Needs no Context, so it reports storage paths even before Environment is initialised; each
     * key is the android.os.Environment method that produced the value, and the removable flag is
     * "true" or "false".
     */
    private Object getEnvironmentInfo() {

        Map<String, String> keyValueMap = new HashMap<String, String>();
        keyValueMap.put(
                "getDataDirectory",
                android.os.Environment.getDataDirectory().getAbsolutePath());
        keyValueMap.put("getDownloadCacheDirectory",
                android.os.Environment.getDownloadCacheDirectory().getAbsolutePath());
        keyValueMap.put("getExternalStorageState",
                android.os.Environment.getExternalStorageState());
        keyValueMap.put("getExternalStorageDirectory",
                android.os.Environment.getExternalStorageDirectory().getAbsolutePath());
        keyValueMap.put("getRootDirectory",
                android.os.Environment.getRootDirectory().getAbsolutePath());
        keyValueMap.put("isExternalStorageRemovable",
                "" + android.os.Environment.isExternalStorageRemovable());
        return new JSONObject(keyValueMap);
    }

    /**
     * Copies Build constants under their field names; TIME is the build time in epoch milliseconds
     * as text.
     */
    private JSONObject getBuildInfo() {

        Map<String, String> keyValueMap = new HashMap<String, String>();

        keyValueMap.put("BOARD", Build.BOARD);
        keyValueMap.put("BOOTLOADER", Build.BOOTLOADER);
        keyValueMap.put("BRAND", Build.BRAND);
        keyValueMap.put("CPU_ABI", Build.CPU_ABI);
        keyValueMap.put("CPU_ABI2", Build.CPU_ABI2);
        keyValueMap.put("DEVICE", Build.DEVICE);
        keyValueMap.put("DISPLAY", Build.DISPLAY);
        keyValueMap.put("FINGERPRINT", Build.FINGERPRINT);
        keyValueMap.put("HARDWARE", Build.HARDWARE);
        keyValueMap.put("HOST", Build.HOST);
        keyValueMap.put("ID", Build.ID);
        keyValueMap.put("MANUFACTURER", Build.MANUFACTURER);
        keyValueMap.put("MODEL", Build.MODEL);
        keyValueMap.put("PRODUCT", Build.PRODUCT);
        keyValueMap.put("RADIO", Build.RADIO);
        keyValueMap.put("SERIAL", Build.SERIAL);
        keyValueMap.put("TAGS", Build.TAGS);
        keyValueMap.put("TIME", "" + Build.TIME);
        keyValueMap.put("TYPE", Build.TYPE);
        keyValueMap.put("USER", Build.USER);
        return new JSONObject(keyValueMap);
    }

    /**
     * 获取Log的最后行
     *
     * @param maxLines 最后的最大行数
     * @return Log数据
     */
    private String getCurrentLogCat(int maxLines) {

        LinkedList<String> lst = new LinkedList<String>();
        Process process = null;
        BufferedReader bd = null;
        try {
            Object lock = new Object();
            // Plain logcat keeps streaming instead of exiting, so its output is read only while
            // data is ready and the process is destroyed in finally.
            process = Runtime.getRuntime().exec(
                    "logcat");
            int waitCount = 0;
            if (process != null) {
                bd = new BufferedReader(new InputStreamReader(process
                        .getInputStream()));
                // wait needs the monitor of its object, so the local lock is held just to sleep in
                // 100 ms steps; at most 20 waits give logcat about 2 seconds to produce its first
                // output, and the loop exits as soon as the reader is ready.
                synchronized (lock) {
                    while (true) {
                        if (!bd.ready() && waitCount < 20) {
                            waitCount++;
                            try {
                                lock.wait(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else {
                            break;
                        }
                    }
                }
                // Reading stops the first time no buffered data is ready, so the capture holds
                // only what logcat has written so far, not the whole log.
                while (bd.ready()) {
                    lst.add(bd.readLine());
                }
                bd.close();

                // Example: 250 lines with maxLines 100 give offset 150, so the 150 oldest lines
                // are removed and the newest 100 kept; with 80 lines the offset is negative and
                // nothing is removed.
                int offset = lst.size() - maxLines;
                if (lst.size() > maxLines) {
                    for (int i = 0; i < offset; i++) {
                        lst.removeFirst();
                    }
                }
            }

        } catch (IOException e) {
            // If exec or a read throws, the lines collected so far, possibly none, are still
            // joined and returned.
            e.printStackTrace();
        } finally {
            if (bd != null) {
                try {
                    bd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Destroying the process ends the still-running logcat so it does not outlive this
            // call.
            if (process != null) {
                process.destroy();
            }
        }

        // Lines are joined with newline characters; an empty list yields the empty string.
        return TextUtils.join("\n", lst);
    }
}
