/*
 * Funnels business monitoring logs into the statistics pipeline. The warning, info and error
 * methods pass through reportMonitorInfo, which merges caller extras with model and scenario keys.
 * It then calls reportLog with page and element id both "monitor" and the level text as event
 * type. reportLog echoes the entry to the debug console and enqueues a LogBuilder with
 * StatisticsManager. The nested builders reach the same queue fluently without the singleton, and
 * reportIMEntrance emits a fixed-shape entry on page "im".
 */
package com.fentadex.logistics.consignor.service.log;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.lib.xiwei.common.statistics.LogBuilder;
import com.lib.xiwei.common.statistics.StatisticsManager;
import com.lorvonix.lib.commonbusiness.ymmbase.util.DebugUtil;

import java.util.HashMap;
import java.util.Map;

import logging.LogReporter;

/**
 * 日志业务层工具类，业务层构建日志的方法首先调用该类。
 */
public class LogHelper implements LogReporter {
    private static final String TAG = "LogHelper";
    @SuppressLint("StaticFieldLeak")
    private static LogHelper logHelper = null;

    private LogHelper() {
    }

    /**
     * Lazily created on first call; the lock with a second null check keeps two threads from each
     * creating an instance.
     */
    public static LogHelper getInstance() {
        if (logHelper == null) {
            synchronized (LogHelper.class) {
                if (logHelper == null) {
                    logHelper = new LogHelper();
                }
            }
        }
        return logHelper;
    }

    public void reportWarning(String model, String scenario, Map<String, String> extraMessage) {
        String level = LogLevel.WARNING.getText();
        // Among the level methods, only the reportError overload taking isImportant can mark an
        // entry important.
        reportMonitorInfo(level, model, scenario, extraMessage, false);
    }

    @Override
    public void reportInfo(String model, String scenario, Map<String, String> extraMessage) {
        String level = LogLevel.INFO.getText();
        reportMonitorInfo(level, model, scenario, extraMessage, false);
    }

    @Override
    public void reportError(String model, String scenario, Map<String, String> extraMessage) {
        String level = LogLevel.ERROR.getText();
        // This calls the four-argument reportMonitorInfo, which always reports as non-important.
        reportMonitorInfo(level, model, scenario, extraMessage);
    }

    @Override
    public void reportError(String model, String scenario, Map<String, String> extraMessage, boolean isImportant) {
        String level = LogLevel.ERROR.getText();
        reportMonitorInfo(level, model, scenario, extraMessage, isImportant);
    }

    @Deprecated
    public void reportError(String model, String scenario, String extraMessage) {
        String level = LogLevel.ERROR.getText();
        // The deprecated string form stores the text under "extra_message" instead of as separate
        // keys.
        reportMonitorInfo(level, model, scenario, extraMessage);
    }

    public void reportMonitorInfo(String level, String model,
                                  String scenario, Map<String, String> extraMessage, boolean isImportant) {

        // A fresh map is built, so the caller's map is not modified. Model and scenario are put
        // after the extras, so a caller key named "model" or "scenario" is overwritten. Example:
        // reportInfo("push", "tap", {pushId=p1}) yields {pushId=p1, model=push, scenario=tap} on
        // page "monitor" with element id "monitor".
        HashMap<String, String> params = new HashMap<>();
        if (extraMessage != null)
            params.putAll(extraMessage);
        params.put(KEY_MODEL, model);
        params.put(KEY_SCENARIO, scenario);
        reportLog("monitor", level, "monitor", params, isImportant);
    }

    private static final String KEY_MODEL = "model";
    private static final String KEY_SCENARIO = "scenario";
    private static final String KEY_EXTRA_MESSAGE = "extra_message";

    //Scenario + Extra Message的模式
    public void reportMonitorInfo(String level, String model,
                                  String scenario, Map<String, String> extraMessage) {
        // Same merge as the five-argument form, fixed to non-important.
        HashMap<String, String> params = new HashMap<>();
        if (extraMessage != null)
            params.putAll(extraMessage);
        params.put(KEY_MODEL, model);
        params.put(KEY_SCENARIO, scenario);
        reportLog("monitor", level, "monitor", params, false);
    }

    @Deprecated
    public void reportMonitorInfo(String level, String model,
                                  String scenario, String extraMessage) {
        HashMap<String, String> extras = new HashMap<>();
        extras.put(KEY_MODEL, model);
        extras.put(KEY_SCENARIO, scenario);
        extras.put(KEY_EXTRA_MESSAGE, extraMessage);
        // Goes through the four-argument reportLog, which reports as non-important.
        reportLog("monitor", level, "monitor", extras);
    }


    /**
     * 业务监控日志上报接口。
     *
     * @param pageName     页面名称
     * @param logEventType 日志上报事件类型
     * @param elementId    事件ID
     * @param meta         事件业务参数
     * @param isImportant  是否为重要日志
     */
    @Override
    public void reportLog(String pageName, String logEventType,
                          String elementId, Map<String, String> meta, boolean isImportant) {
        //在console内打印日志
        logItToConsole(pageName, logEventType, elementId, meta);
        //通过事件统计接口上报
        LogBuilder logBuilder = new LogBuilder().page(pageName).elementId(elementId).eventType(logEventType);
        // important() is set only on request; the loop then copies each meta entry as it stands
        // before the builder is queued.
        if (isImportant) {
            logBuilder.important();
        }
        //添加业务参数
        if (meta != null) {
            for (String key : meta.keySet()) {
                logBuilder.param(key, meta.get(key));
            }
        }
        StatisticsManager.getInstance().enqueue(logBuilder);
    }

    /**
     * Renders one line such as "PageName:monitor;EventType:...;ElementId:monitor;", followed by
     * each map key and value in the map's iteration order, and passes it to DebugUtil.debug under
     * the "LogHelper" tag.
     */
    private void logItToConsole(String pageName, String logEventType,
                                String elementId, Map<String, String> showInConsole) {
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append("PageName:")
                .append(pageName)
                .append(";")
                .append("EventType:")
                .append(logEventType)
                .append(";")
                .append("ElementId:")
                .append(elementId)
                .append(";");
        if (showInConsole != null) {
            for (String key : showInConsole.keySet()) {
                logBuilder.append(key)
                        .append(":")
                        .append(showInConsole.get(key))
                        .append(";");
            }
        }
        DebugUtil.debug(TAG, logBuilder.toString());
    }

    /**
     * 业务监控日志上报接口，作为非重要日志上报。
     *
     * @param pageName     页面名称
     * @param logEventType 日志上报事件类型
     * @param elementId    事件ID
     * @param meta         事件业务参数
     */
    @Override
    public void reportLog(String pageName, String logEventType,
                          String elementId, Map<String, String> meta) {
        // Shortcut that always reports as non-important.
        reportLog(pageName, logEventType, elementId, meta, false);
    }

    /**
     * Thin fluent wrapper over LogBuilder with no preset page, element or event. Each setter
     * forwards to the wrapped builder and returns this for chaining, and enqueue() hands that
     * builder to StatisticsManager.
     */
    public static class LogParamsBuilder {
        private LogBuilder realBuilder;

        public LogParamsBuilder() {
            realBuilder = new LogBuilder();
        }

        public LogParamsBuilder tap() {
            realBuilder.tap();
            return this;
        }

        public LogParamsBuilder view() {
            realBuilder.view();
            return this;
        }

        public LogParamsBuilder elementId(String eid) {
            realBuilder.elementId(eid);
            return this;
        }

        public LogParamsBuilder page(String page) {
            realBuilder.page(page);
            return this;
        }

        public LogParamsBuilder param(String key, String val) {
            realBuilder.param(key, val);
            return this;
        }

        public LogParamsBuilder param(String key, int val) {
            realBuilder.param(key, val);
            return this;
        }

        public LogParamsBuilder param(String key, long val) {
            realBuilder.param(key, val);
            return this;
        }

        public void enqueue() {
            StatisticsManager.getInstance().enqueue(realBuilder);
        }
    }

    /**
     * Presets page and element id to "monitor", the values reportMonitorInfo uses, and writes
     * model and scenario as plain params. The event type stays at LogBuilder's default until
     * error(), info() or warning() sets it.
     */
    public static class ImportantLogBuilder {

        /**
         * Package-private, so code in the same package can reach the underlying builder directly.
         */
        LogBuilder realBuilder;

        public ImportantLogBuilder() {
            realBuilder = new LogBuilder();
            realBuilder.page("monitor");
            realBuilder.elementId("monitor");
        }

        public ImportantLogBuilder model(String val) {
            realBuilder.param("model", val);
            return this;
        }

        public ImportantLogBuilder scenario(String val) {
            realBuilder.param("scenario", val);
            return this;
        }

        public ImportantLogBuilder param(String key, String val) {
            realBuilder.param(key, val);
            return this;
        }

        public ImportantLogBuilder param(String key, int val) {
            realBuilder.param(key, val);
            return this;
        }

        public ImportantLogBuilder param(String key, long val) {
            realBuilder.param(key, val);
            return this;
        }

        public ImportantLogBuilder error() {
            // Event types here are the literal strings "error", "info" and "warning".
            realBuilder.eventType("error");
            return this;
        }

        public ImportantLogBuilder info() {
            realBuilder.eventType("info");
            return this;
        }

        public ImportantLogBuilder warning() {
            realBuilder.eventType("warning");
            return this;
        }

        public void enqueue() {
            StatisticsManager.getInstance().enqueue(realBuilder);
        }
    }

    /**
     * 创建普通日志构建器。
     */
    public static LogHelper.LogParamsBuilder commonLog() {
        return new LogParamsBuilder();
    }

    /**
     * Each call returns a new builder, so separately built entries never share parameters.
     */
    public static LogHelper.ImportantLogBuilder importantLog() {
        return new ImportantLogBuilder();
    }

    /**
     * Values for the model argument of the report methods.
     */
    public static final String MODEL_PUSH = "push";
    public static final String MODEL_RIVAL = "rival";


    /**
     * Reports on page "im" with event "tap" and element "entrance". The trade id goes under the
     * key "order_id", and disableReason is added only when non-empty, so a null or "" reason
     * leaves the key out.
     */
    public void reportIMEntrance(String from, String tradeId, String status, String disableReason) {
        HashMap<String, String> params = new HashMap<>();
        params.put("from",from);
        params.put("order_id", tradeId);
        params.put("status", status);
        if (!TextUtils.isEmpty(disableReason)) {
            params.put("disableReason", disableReason);
        }
        reportLog("im", "tap", "entrance", params, false);
    }

}
