package com.lib.xiwei.common.statistics;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 日志构建器：页面、元素、事件类型和业务参数，交给 StatisticsManager.enqueue 记录。
 */
public class LogBuilder {

    private String page;
    private String elementId;
    private String eventType;
    private boolean important;
    private final Map<String, Object> params = new LinkedHashMap<>();

    public LogBuilder page(String page) {
        this.page = page;
        return this;
    }

    public LogBuilder elementId(String elementId) {
        this.elementId = elementId;
        return this;
    }

    public LogBuilder eventType(String eventType) {
        this.eventType = eventType;
        return this;
    }

    public LogBuilder tap() {
        return eventType("tap");
    }

    public LogBuilder view() {
        return eventType("view");
    }

    public LogBuilder important() {
        this.important = true;
        return this;
    }

    public LogBuilder param(String key, String value) {
        params.put(key, value);
        return this;
    }

    public LogBuilder param(String key, int value) {
        params.put(key, value);
        return this;
    }

    public LogBuilder param(String key, long value) {
        params.put(key, value);
        return this;
    }

    Map<String, Object> build() {
        Map<String, Object> fields = new HashMap<>();
        fields.put("page", page);
        fields.put("element_id", elementId);
        fields.put("event_type", eventType);
        fields.put("important", important);
        fields.put("params", new HashMap<>(params));
        return fields;
    }
}
