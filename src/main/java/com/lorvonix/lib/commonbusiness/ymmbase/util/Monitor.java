package com.lorvonix.lib.commonbusiness.ymmbase.util;

import android.os.SystemClock;

/**
 * 监控日志，同 {@link ErrorLogger}；另有性能日志：begin() 记下起点，stage() 记下从起点到此的毫秒数。
 */
public class Monitor extends ErrorLogger {

    private long beginTime;

    public static Monitor performance() {
        Monitor monitor = new Monitor();
        monitor.builder.eventType("performance");
        return monitor;
    }

    @Override
    public Monitor scene(String scene) {
        super.scene(scene);
        return this;
    }

    public Monitor begin() {
        beginTime = SystemClock.elapsedRealtime();
        return this;
    }

    public Monitor stage() {
        param("stage_millis", SystemClock.elapsedRealtime() - beginTime);
        return this;
    }
}
