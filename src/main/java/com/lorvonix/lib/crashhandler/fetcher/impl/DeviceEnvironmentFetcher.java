/*
 * Supplies device values for eight report items: build constants, system feature names as a
 * JSONArray, memory figures as decimal byte strings, a device id and display metrics text. It
 * returns an empty string for every type while Environment is uninitialised and for any type not
 * listed. Memory info and display metrics are read once and cached in fields; since
 * FetchersManager's static block creates one instance that all managers share, later reports reuse
 * the first snapshot.
 */
package com.lorvonix.lib.crashhandler.fetcher.impl;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.lorvonix.lib.crashhandler.Environment;
import com.lorvonix.lib.crashhandler.fetcher.Fetch;
import com.lorvonix.lib.crashhandler.fetcher.Fetcher;
import com.lorvonix.lib.crashhandler.fetcher.IReportItemFetcher;
import com.lorvonix.lib.crashhandler.model.ReportItemType;
import com.lorvonix.lib.util.DeviceUtil;

import org.json.JSONArray;

/**
 * 设备信息获取器
 */

@Fetcher
public class DeviceEnvironmentFetcher implements IReportItemFetcher {
    private DisplayMetrics dm;
    private ActivityManager.MemoryInfo memoryInfo;

    @Fetch({
            ReportItemType.BRAND,
            ReportItemType.DEVICE_FEATURES,
            ReportItemType.AVAILABLE_MEM_SIZE,
            ReportItemType.DEVICE_ID,
            ReportItemType.DISPLAY,
            ReportItemType.PHONE_MODEL,
            ReportItemType.PRODUCT,
            ReportItemType.TOTAL_MEM_SIZE
    })
    @Override
    public Object fetch(ReportItemType type) {
        Object obj = "";

        if (Environment.get() == null) {
            return obj;
        }
        Context ct = Environment.get().getCtx();

        if (ReportItemType.BRAND.equals(type)) {
            obj = android.os.Build.BRAND;
        } else if (ReportItemType.DEVICE_FEATURES.equals(type)) {
            PackageManager manager = ct.getPackageManager();
            JSONArray jsonArray = new JSONArray();
            obj = jsonArray;
            FeatureInfo[] infos = manager.getSystemAvailableFeatures();
            for (FeatureInfo info : infos) {
                jsonArray.put(info.name);
            }
        } else if (ReportItemType.AVAILABLE_MEM_SIZE.equals(type)) {
            // AVAILABLE_MEM_SIZE and TOTAL_MEM_SIZE share one MemoryInfo filled on first use, so
            // both figures come from the same moment.
            if (memoryInfo == null) {
                getMemoryInfo(ct);
            }
            obj = "" + memoryInfo.availMem;
        } else if (ReportItemType.DEVICE_ID.equals(type)) {
            obj= DeviceUtil.getDeviceId(ct);
        } else if (ReportItemType.DISPLAY.equals(type)) {
            // Metrics of the default display are captured once; a later rotation or display change
            // does not update the cached values.
            if (dm == null) {
                WindowManager wm = (WindowManager) ct.getSystemService(Context.WINDOW_SERVICE);
                Display d = wm.getDefaultDisplay();
                dm = new DisplayMetrics();
                d.getMetrics(dm);
            }
            obj = dm.toString();
        } else if (ReportItemType.PHONE_MODEL.equals(type)) {
            obj = android.os.Build.MODEL;
        } else if (ReportItemType.PRODUCT.equals(type)) {
            obj = android.os.Build.PRODUCT;
        } else if (ReportItemType.TOTAL_MEM_SIZE.equals(type)) {
            if (memoryInfo == null) {
                getMemoryInfo(ct);
            }
            // MemoryInfo.totalMem exists only from API 16 (JELLY_BEAN); older devices get the
            // empty string.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                obj = "" + memoryInfo.totalMem;
            }
        }

        return obj;
    }

    /**
     * Fills the cached memoryInfo field instead of returning a value; callers read the field
     * afterwards.
     */
    private void getMemoryInfo(Context ct) {
        ActivityManager activityManager = (ActivityManager) ct.getSystemService(
                Context.ACTIVITY_SERVICE);
        memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
    }
}
