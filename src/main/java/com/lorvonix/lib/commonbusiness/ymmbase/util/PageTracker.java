package com.lorvonix.lib.commonbusiness.ymmbase.util;

import android.os.SystemClock;

import com.lib.xiwei.common.statistics.LogBuilder;
import com.lib.xiwei.common.statistics.StatisticsManager;

/**
 * 页面浏览日志：setPage 设定页面，start() 开始计时，reset() 清掉之前的参数，send() 记下浏览和停留毫秒数。
 */
public class PageTracker {

    private String page;
    private long startTime;
    private LogBuilder builder = new LogBuilder();

    public static PageTracker getInstance() {
        return new PageTracker();
    }

    public PageTracker setPage(String page) {
        this.page = page;
        return this;
    }

    public PageTracker start() {
        startTime = SystemClock.elapsedRealtime();
        return this;
    }

    public PageTracker reset() {
        builder = new LogBuilder();
        return this;
    }

    public void send() {
        builder.page(page).elementId("pageview").view()
                .param("duration_millis", SystemClock.elapsedRealtime() - startTime);
        StatisticsManager.getInstance().enqueue(builder);
    }
}
