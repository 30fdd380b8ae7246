package com.fentadex.logistics.consignor.service.log;

/**
 * 日志级别，getText 为上报的事件类型。
 */
public enum LogLevel {
    INFO("info"),
    WARNING("warning"),
    ERROR("error");

    private final String text;

    LogLevel(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
