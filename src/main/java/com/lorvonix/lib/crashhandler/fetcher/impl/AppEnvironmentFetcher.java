package com.lorvonix.lib.crashhandler.fetcher.impl;

import android.content.Context;
import android.content.pm.PackageManager;

import com.lorvonix.lib.crashhandler.Environment;
import com.lorvonix.lib.crashhandler.fetcher.Fetch;
import com.lorvonix.lib.crashhandler.fetcher.Fetcher;
import com.lorvonix.lib.crashhandler.fetcher.IReportItemFetcher;
import com.lorvonix.lib.crashhandler.generate.impl.ReportGenerator;
import com.lorvonix.lib.crashhandler.model.ReportItemType;

/**
 * The app's items: its package, version and when it started.
 */
@Fetcher
public class AppEnvironmentFetcher implements IReportItemFetcher {

    @Fetch({
            ReportItemType.PACKAGE_NAME,
            ReportItemType.APP_VERSION_NAME,
            ReportItemType.APP_START_DATE
    })
    @Override
    public Object fetch(ReportItemType type) {
        Object obj = "";
        if (Environment.get() == null) {
            return obj;
        }
        Context ct = Environment.get().getCtx();
        if (ReportItemType.PACKAGE_NAME.equals(type)) {
            obj = ct.getPackageName();
        } else if (ReportItemType.APP_VERSION_NAME.equals(type)) {
            try {
                obj = ct.getPackageManager().getPackageInfo(ct.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } else if (ReportItemType.APP_START_DATE.equals(type)) {
            obj = ReportGenerator.format(Environment.get().getStartTime());
        }
        return obj == null ? "" : obj;
    }
}
