package com.fentadex.logistics.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats a point in time (milliseconds) for display, e.g. a cargo's loading time.
 */
public class DateTimeUtil {

    private final long millis;

    private DateTimeUtil(long millis) {
        this.millis = millis;
    }

    public static DateTimeUtil format(long millis) {
        return new DateTimeUtil(millis);
    }

    /**
     * "06-12 08:30", or "2017-06-12 08:30" with the year. A time of 0 or less gives emptyText.
     */
    public String format(boolean withYear, String emptyText) {
        if (millis <= 0) {
            return emptyText;
        }
        String pattern = withYear ? "yyyy-MM-dd HH:mm" : "MM-dd HH:mm";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
