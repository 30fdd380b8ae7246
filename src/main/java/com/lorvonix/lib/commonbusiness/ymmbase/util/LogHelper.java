package com.lorvonix.lib.commonbusiness.ymmbase.util;

/**
 * 监控日志，同 {@link ErrorLogger}.
 */
public class LogHelper extends ErrorLogger {
}
