package com.lorvonix.lib.commonbusiness.ymmbase.util;

import android.util.Log;

import com.lib.xiwei.common.statistics.LogBuilder;
import com.lib.xiwei.common.statistics.StatisticsManager;
import com.lorvonix.lib.util.JsonUtils;

/**
 * 监控日志构建器：模块、场景、参数和异常，以重要日志交给 StatisticsManager。
 * 例如 ErrorLogger.error().model("orders").scenario("detail").exception(t).report()。
 */
public class ErrorLogger {

    protected final LogBuilder builder = new LogBuilder().page("monitor").elementId("monitor").important();

    public static ErrorLogger create() {
        return error();
    }

    public static ErrorLogger error() {
        ErrorLogger logger = new ErrorLogger();
        logger.builder.eventType("error");
        return logger;
    }

    public static ErrorLogger monitor() {
        ErrorLogger logger = new ErrorLogger();
        logger.builder.eventType("info");
        return logger;
    }

    public static ErrorLogger getInstance() {
        return error();
    }

    public ErrorLogger model(String model) {
        return param("model", model);
    }

    public ErrorLogger module(String module) {
        return model(module);
    }

    public ErrorLogger tag(String tag) {
        return model(tag);
    }

    public ErrorLogger scenario(String scenario) {
        return param("scenario", scenario);
    }

    public ErrorLogger scene(String scene) {
        return scenario(scene);
    }

    public ErrorLogger event(String event) {
        return param("event", event);
    }

    public ErrorLogger info() {
        builder.eventType("info");
        return this;
    }

    public ErrorLogger view() {
        builder.view();
        return this;
    }

    public ErrorLogger param(String key, String value) {
        builder.param(key, value);
        return this;
    }

    public ErrorLogger param(String key, long value) {
        builder.param(key, value);
        return this;
    }

    /**
     * The data is recorded as JSON.
     */
    public ErrorLogger data(Object data) {
        return param("data", JsonUtils.toJson(data));
    }

    public ErrorLogger field(String field) {
        return param("field", field);
    }

    public ErrorLogger exception(Throwable t) {
        return param("exception", Log.getStackTraceString(t));
    }

    public ErrorLogger throwable(Throwable t) {
        return exception(t);
    }

    public ErrorLogger error(Throwable t) {
        return exception(t);
    }

    public void report() {
        StatisticsManager.getInstance().enqueue(builder);
    }

    public void commit() {
        report();
    }

    public void send() {
        report();
    }

    public void enqueue() {
        report();
    }

    public void track() {
        report();
    }
}
