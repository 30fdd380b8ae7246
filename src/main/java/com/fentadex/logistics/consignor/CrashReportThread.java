/*
 * Builds a device report that carries the crash and submits it through ConsignorApi. Any failure
 * is printed and swallowed, so the crash handler waiting on this thread can go on.
 */
package com.fentadex.logistics.consignor;

import app.consignor.api.ConsignorApi;
import app.util4.DeviceInfo;

class CrashReportThread extends Thread {

    private final CrashHandler crashHandler;
    private final Throwable throwable;

    CrashReportThread(CrashHandler handler, Throwable ex) {
        crashHandler = handler;
        throwable = ex;
    }

    @Override
    public void run() {
        DeviceInfo.ErrorReport report = DeviceInfo.collectDeviceInfo();
        report.setErrorFrom(throwable);
        try {
            ConsignorApi.getInstance().submitErrorLog(report.toString(), "6");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
