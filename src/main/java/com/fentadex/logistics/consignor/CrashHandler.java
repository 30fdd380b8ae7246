package com.fentadex.logistics.consignor;

/**
 * Default handler for uncaught exceptions on every thread. It prints the trace and reports it from
 * a separate thread.
 */
class CrashHandler implements Thread.UncaughtExceptionHandler {

    final private LogisticsConsignorApplication application;

    CrashHandler(LogisticsConsignorApplication app) {
        application = app;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        throwable.printStackTrace();
        CrashReportThread reportThread = new CrashReportThread(this, throwable);
        reportThread.start();
    }
}
