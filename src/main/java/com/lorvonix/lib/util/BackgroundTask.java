package com.lorvonix.lib.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程执行 {@link Worker#prepare}，结果在主线程交给 {@link #then} 设置的 {@link ResultAction}。
 */
public class BackgroundTask<T> {

    public interface Worker<T> {
        T prepare();
    }

    public interface ResultAction<T> {
        void action(T result);
    }

    private static final ExecutorService executor = Executors.newCachedThreadPool();

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private T result;
    private boolean done;
    private ResultAction<T> resultAction;

    public static <T> BackgroundTask<T> execute(final Worker<T> worker) {
        final BackgroundTask<T> task = new BackgroundTask<>();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                task.finish(worker.prepare());
            }
        });
        return task;
    }

    public void then(ResultAction<T> action) {
        synchronized (this) {
            resultAction = action;
            if (!done) {
                return;
            }
        }
        deliver();
    }

    private void finish(T value) {
        synchronized (this) {
            result = value;
            done = true;
            if (resultAction == null) {
                return;
            }
        }
        deliver();
    }

    private void deliver() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                resultAction.action(result);
            }
        });
    }
}
