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
     * Hour at which each loading slot begins, in the order of LoadTimePicker.TIME_SLOTS.
     */
    private static final int[] LOADING_SLOT_START_HOURS = {0, 6, 12, 18};

    /**
     * Loading time of a slot on a day: the day's midnight plus the hour the slot begins, e.g.
     * slot 1 ("上午") gives 06:00 of that day. An unknown slot gives midnight.
     */
    public static long toLoadingTime(long dayMillis, int slot) {
        int hour = slot >= 0 && slot < LOADING_SLOT_START_HOURS.length ? LOADING_SLOT_START_HOURS[slot] : 0;
        return dayMillis + hour * 60L * 60L * 1000L;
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
