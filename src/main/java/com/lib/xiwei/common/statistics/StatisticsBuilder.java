package com.lib.xiwei.common.statistics;

/**
 * 统计参数构建器（页面、动作、元素、参数），由分享流程带着。
 */
public class StatisticsBuilder {

    private final LogBuilder builder = new LogBuilder();

    public StatisticsBuilder page(String page) {
        builder.page(page);
        return this;
    }

    public StatisticsBuilder action(String action) {
        builder.eventType(action);
        return this;
    }

    public StatisticsBuilder elementId(String elementId) {
        builder.elementId(elementId);
        return this;
    }

    public StatisticsBuilder param(String key, String value) {
        builder.param(key, value);
        return this;
    }

    /**
     * Sends the event to the statistics queue.
     */
    public void enqueue() {
        StatisticsManager.getInstance().enqueue(builder);
    }
}
