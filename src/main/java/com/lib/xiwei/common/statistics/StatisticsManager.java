package com.lib.xiwei.common.statistics;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import api.UrlPaths;
import app.config.NetworkClient;

/**
 * 统计事件的收集入口。每个事件整理成字段表，以 JSON 写入日志并留待上报；每收到一个事件就在新线程里把
 * 留着的事件一次发给服务器，服务器收下（result 1）后才丢掉。
 */
public class StatisticsManager {

    private static final String TAG = "Statistics";

    private static final StatisticsManager instance = new StatisticsManager();

    /** Events not yet taken by the server, oldest first. */
    private final List<JSONObject> pending = new ArrayList<>();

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
        JSONObject event = new JSONObject(fields);
        Log.d(TAG, event.toString());
        synchronized (pending) {
            pending.add(event);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                send();
            }
        }).start();
    }

    /**
     * Synchronized so that concurrent send threads do not send the same events twice.
     */
    final synchronized void send() {
        JSONArray events;
        int count;
        synchronized (pending) {
            events = new JSONArray(pending);
            count = pending.size();
        }
        if (count == 0) {
            return;
        }
        try {
            JSONObject body = new JSONObject();
            body.put("events", events);
            JSONObject response = NetworkClient.getInstance().postJson(UrlPaths.statisticsUrl(), body, false);
            if (response.optInt("result") == 1) {
                synchronized (pending) {
                    pending.subList(0, count).clear();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
