/*
 * Reports an uncaught crash to the server on a separate thread and waits for it to finish. It then
 * passes the crash to the default handler that existed when this one was built, or kills the
 * process if there was none.
 */
package com.fentadex.logistics.consignor;

class CrashHandler implements Thread.UncaughtExceptionHandler {

    final private LogisticsConsignorApplication application;
    final private Thread.UncaughtExceptionHandler previousHandler;

    CrashHandler(LogisticsConsignorApplication app) {
        application = app;
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        throwable.printStackTrace();
        CrashReportThread reportThread = new CrashReportThread(this, throwable);
        reportThread.start();
        try {
            // An interrupt ends the wait early and restores the thread's interrupt flag.
            reportThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
