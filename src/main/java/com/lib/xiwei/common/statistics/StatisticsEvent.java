package com.lib.xiwei.common.statistics;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 由 StatisticsManager.report 上报的事件。
 */
public class StatisticsEvent {

    private String module;
    private String page;
    private String element;
    private final Map<String, Object> params = new LinkedHashMap<>();

    public StatisticsEvent setModule(String module) {
        this.module = module;
        return this;
    }

    public StatisticsEvent setPage(String page) {
        this.page = page;
        return this;
    }

    public StatisticsEvent setElement(String element) {
        this.element = element;
        return this;
    }

    public StatisticsEvent addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    Map<String, Object> toMap() {
        Map<String, Object> fields = new HashMap<>();
        fields.put("module", module);
        fields.put("page", page);
        fields.put("element_id", element);
        fields.put("params", new HashMap<>(params));
        return fields;
    }
}
