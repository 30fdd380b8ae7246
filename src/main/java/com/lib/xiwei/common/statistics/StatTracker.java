package com.lib.xiwei.common.statistics;

/**
 * 统计事件的跟踪入口，交给 StatisticsManager 记录。
 */
public class StatTracker {

    private static final StatTracker instance = new StatTracker();

    public static StatTracker getInstance() {
        return instance;
    }

    public void track(StatEvent event) {
        StatisticsManager.getInstance().track(event);
    }
}
