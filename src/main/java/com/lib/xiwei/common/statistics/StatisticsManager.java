package com.lib.xiwei.common.statistics;

import android.util.Log;

import org.json.JSONObject;

import java.util.Map;

/**
 * 统计事件的收集入口。每个事件整理成字段表，以 JSON 写入日志。
 */
public class StatisticsManager {

    private static final String TAG = "Statistics";

    private static final StatisticsManager instance = new StatisticsManager();

    public static StatisticsManager getInstance() {
        return instance;
    }

    public void enqueue(LogBuilder builder) {
        record(builder.build());
    }

    public void track(StatEvent event) {
        record(event.toMap());
    }

    public void report(StatisticsEvent event, boolean important) {
        Map<String, Object> fields = event.toMap();
        fields.put("important", important);
        record(fields);
    }


    private void record(Map<String, Object> fields) {
        Log.d(TAG, new JSONObject(fields).toString());
    }
}
