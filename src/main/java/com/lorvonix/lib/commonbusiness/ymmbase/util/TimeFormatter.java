package com.lorvonix.lib.commonbusiness.ymmbase.util;

/**
 * 时间格式化，同 {@link DateUtil}.
 */
public class TimeFormatter extends DateUtil {
}
