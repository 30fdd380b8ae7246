package com.lorvonix.lib.crashhandler.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.EnumMap;
import java.util.Map;

/**
 * A crash report: a value for each item, kept as JSON (keys by ReportItemType.getName).
 */
public class Report {

    private final Map<ReportItemType, Object> items = new EnumMap<>(ReportItemType.class);

    public Report() {
    }

    /**
     * Reads a report back from its JSON.
     */
    public Report(JSONObject json) {
        for (ReportItemType type : ReportItemType.values()) {
            if (json.has(type.getName())) {
                items.put(type, json.opt(type.getName()));
            }
        }
    }

    public void putItem(ReportItemType type, Object value) {
        items.put(type, value);
    }

    /**
     * "" for an item that the report does not hold.
     */
    public Object getItem(ReportItemType type) {
        Object value = items.get(type);
        return value == null ? "" : value;
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        for (Map.Entry<ReportItemType, Object> item : items.entrySet()) {
            try {
                json.put(item.getKey().getName(), item.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json.toString();
    }
}
