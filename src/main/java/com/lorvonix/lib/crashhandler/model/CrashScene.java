package com.lorvonix.lib.crashhandler.model;

/**
 * One crash as it happened: the thread, what it threw and when.
 */
public class CrashScene {

    private final Thread thread;
    private final Throwable throwable;
    private final long time = System.currentTimeMillis();

    public CrashScene(Thread thread, Throwable throwable) {
        this.thread = thread;
        this.throwable = throwable;
    }

    public Thread getThread() {
        return thread;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public long getTime() {
        return time;
    }
}
