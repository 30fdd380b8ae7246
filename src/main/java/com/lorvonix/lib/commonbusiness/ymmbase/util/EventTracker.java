package com.lorvonix.lib.commonbusiness.ymmbase.util;

/**
 * 监控日志，同 {@link ErrorLogger}.
 */
public class EventTracker extends ErrorLogger {
}
