package com.lib.xiwei.common.statistics;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一条统计事件：模块、页面、元素、事件类型、级别和参数。
 */
public class StatEvent {

    private String module;
    private String page;
    private String element;
    private String eventType;
    private String eventLevel;
    private final Map<String, Object> params = new LinkedHashMap<>();

    public StatEvent tap() {
        eventType = "tap";
        return this;
    }

    public StatEvent page(String page) {
        this.page = page;
        return this;
    }

    public StatEvent element(String element) {
        this.element = element;
        return this;
    }

    public StatEvent param(String key, String value) {
        params.put(key, value);
        return this;
    }

    public StatEvent param(String key, int value) {
        params.put(key, value);
        return this;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setElement(String element) {
        this.element = element;
    }

    public void setEventLevel(String eventLevel) {
        this.eventLevel = eventLevel;
    }

    public void putParam(String key, String value) {
        params.put(key, value);
    }

    Map<String, Object> toMap() {
        Map<String, Object> fields = new HashMap<>();
        fields.put("module", module);
        fields.put("page", page);
        fields.put("element_id", element);
        fields.put("event_type", eventType);
        fields.put("event_level", eventLevel);
        fields.put("params", new HashMap<>(params));
        return fields;
    }
}
