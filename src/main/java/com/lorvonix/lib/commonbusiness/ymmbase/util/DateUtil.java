package com.lorvonix.lib.commonbusiness.ymmbase.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化，参数为毫秒时间戳。
 */
public class DateUtil {

    public static String formatTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static String formatTime(long millis) {
        return formatTime(millis, "MM-dd HH:mm");
    }

    public static String formatDate(long millis) {
        return formatTime(millis, "yyyy-MM-dd");
    }

    public static String formatDateTime(long millis) {
        return formatTime(millis, "yyyy-MM-dd HH:mm");
    }
}
