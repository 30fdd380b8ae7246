/*
 * Turns epoch-millisecond timestamps into display strings: a fixed date-time pattern, a
 * time-or-date choice for today, elapsed-time text, and calendar-field differences. Instance
 * methods build their text from Calendar fields and from strings looked up through the static
 * context. Each construction overwrites that context, and getInstance constructs only on its first
 * call. The two static methods need no instance. The millisecond constants feed only the
 * elapsed-time thresholds in formatRelativeTime, and formatWithPattern reuses one shared static
 * SimpleDateFormat across calls.
 */
package app.util2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.fentadex.logistics.consignor.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * For format time display
 *
 */
@SuppressLint("SimpleDateFormat")
public class DateFormatter {

    private final long secondsPerMinute = 60L;
    private final long minutesPerHour = 60L;
    private final long hoursPerDay = 24L;

    private final long millisPerSecond = 1000L;
    private final long millisPerMinute = millisPerSecond * secondsPerMinute;
    private final long millisPerHour = millisPerMinute * minutesPerHour;
    /**
     * Derived as 1000 × 60 × 60 × 24 = 86,400,000 ms. Seven of these, 604,800,000 ms, is the week
     * cut-off in formatRelativeTime.
     */
    private final long millisPerDay = millisPerHour * hoursPerDay;

    private final String dateTimePattern = "yyyy-MM-dd HH:mm"; // Pattern for date/time format.

    /**
     * Static, so it is shared across instances and read by every instance method that looks up a
     * string. It stays null until a DateFormatter is constructed.
     */
    private static Context context;

    private static DateFormatter instance;
    /**
     * Shared by all calls to formatWithPattern, which reapplies the caller's pattern each time
     * before formatting.
     */
    static SimpleDateFormat formatter = new SimpleDateFormat();

    /**
     * Creates the instance only on the first call and stores that call's context. Later calls
     * return the same object and leave the stored context as it was.
     */
    public static DateFormatter getInstance(Context context) {
        if (instance == null) {
            instance = new DateFormatter(context);
        }
        return instance;
    }

    /**
     * Constructor should only be called within
     * {@link #getInstance(android.content.Context)}
     */
    DateFormatter(Context context) {
        super();
        DateFormatter.context = context;
    }


    /**
     * Display date and time as "yyyy-MM-dd HH:mm".
     *
     * @param time the time will be formatted.
     * @return format result
     */
    public String formatDateTime(long time) {

        // The Calendar only turns the millisecond value into a Date. A new SimpleDateFormat is
        // built per call, so formatting uses its default time zone and locale.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        Date date = c.getTime();
        SimpleDateFormat format = new SimpleDateFormat(dateTimePattern);
        return format.format(date);
    }

    /**
     * Display time if a date matches date. Or display date.
     *
     * @param time the time will be formatted.
     * @return format result
     */
    public String formatTimeOrDate(long time) {
        Calendar conversionTime = Calendar.getInstance();
        conversionTime.setTimeInMillis(time);

        Calendar now = Calendar.getInstance();
        SimpleDateFormat format;
        // Both year and day-of-year must match today. A time on the same day one year earlier
        // matches day-of-year only, so it shows as month-day.
        if (conversionTime.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && conversionTime.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
            // 直接显示时间
            format = new SimpleDateFormat("HH:mm");
        } else {
            // 显示日期
            format = new SimpleDateFormat("MM-dd");
        }
        return format.format(conversionTime.getTime());
    }

    /**
     * Display the time elapsed since the given time, or its date if it is
     * in the future or more than a week ago.
     *
     * @param time the time will be formatted.
     * @return format result
     */
    public String formatRelativeTime(long time) {


        Calendar conversionTime = Calendar.getInstance();
        conversionTime.setTimeInMillis(time);

        StringBuilder display = new StringBuilder();
        Calendar now = Calendar.getInstance();
        long conversionInterval = now.getTimeInMillis() - conversionTime.getTimeInMillis();
        // Zero means the same millisecond as now and a negative value means the future; both fall
        // into the full year-month-day branch.
        if (conversionInterval <= 0) {
            display.append(conversionTime.get(Calendar.YEAR));
            display.append(DateFormatter.context.getString(R.string.str_time_delimiter));
            display.append(conversionTime.get(Calendar.MONTH) + 1);
            display.append(DateFormatter.context.getString(R.string.str_time_delimiter));
            display.append(conversionTime.get(Calendar.DAY_OF_MONTH));
        } else if (conversionInterval > 7 * millisPerDay) {
            // Older than a week: the year is included only when it differs from the current one,
            // otherwise month and day are joined with their unit strings.
            if (now.get(Calendar.YEAR) != conversionTime.get(Calendar.YEAR)) {
                display.append(conversionTime.get(Calendar.YEAR));
                display.append(DateFormatter.context.getString(R.string.str_time_delimiter));
                display.append(conversionTime.get(Calendar.MONTH) + 1);
                display.append(DateFormatter.context.getString(R.string.str_time_delimiter));
                display.append(conversionTime.get(Calendar.DAY_OF_MONTH));
            } else {
                display.append(conversionTime.get(Calendar.MONTH) + 1);
                display.append(DateFormatter.context.getString(R.string.month));
                display.append(conversionTime.get(Calendar.DAY_OF_MONTH));
                display.append(DateFormatter.context.getString(R.string.day));
            }
        } else if (conversionInterval > millisPerDay) {
            // Integer division truncates, so 2.9 days shows 2. An interval of exactly one day,
            // 86,400,000 ms, is not above millisPerDay and shows as 24 hours instead.
            display.append(conversionInterval / millisPerDay);
            display.append(DateFormatter.context.getString(R.string.str_day));
            display.append(DateFormatter.context.getString(R.string.before));
        } else if (conversionInterval > millisPerHour) {
            display.append(conversionInterval / millisPerHour);
            display.append(DateFormatter.context.getString(R.string.str_hour));
            display.append(DateFormatter.context.getString(R.string.before));
        } else if (conversionInterval > millisPerMinute) {
            // For example, 150,000 ms divides to 2 minutes. Exactly 60,000 ms is not above
            // millisPerMinute and reaches the just-now branch.
            display.append(conversionInterval / millisPerMinute);
            display.append(DateFormatter.context.getString(R.string.str_minute));
            display.append(DateFormatter.context.getString(R.string.before));
        } else if (conversionInterval > 0) {
            // Up to one minute, including intervals of 1 to 1000 ms.
            display.append(DateFormatter.context.getString(R.string.just_now));
        }

        Log.i("TAG", display.toString());
        return display.toString();
    }

    /**
     * 格式化日期：同年同月时显示与当前时间的差（分钟、小时或天数）并加上“前”或“后”，
     * 同年不同月时显示月日，不同年时显示年月日。
     *
     * @param date 要格式化的时间
     * @return 格式化后的字符串
     */
    public String formatRelativeDate(long date) {
        Calendar now = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(date);
        StringBuilder builder = new StringBuilder();
        String before_after;
        // Equal instants are not after each other, so a time equal to now is labelled with the
        // after string.
        if (now.after(end)) {
            before_after = DateFormatter.context.getString(R.string.before);
        } else {
            before_after = DateFormatter.context.getString(R.string.after);
        }
        // 如果年份相同，再比较月份，否则显示年月日
        if (now.get(Calendar.YEAR) == end.get(Calendar.YEAR)) {
            // 如果月份相同，显示时间差，否则显示月日
            if (now.get(Calendar.MONTH) == end.get(Calendar.MONTH)) {
                // 如果day相同，显示分钟或小时差，否则显示天数
                if (now.get(Calendar.DAY_OF_MONTH) == end
                        .get(Calendar.DAY_OF_MONTH)) {
                    // Only calendar fields are compared, not elapsed time. With now at 10:55, a
                    // time of 11:05 differs in hour-of-day and gives 1 hour, while 10:05 and 10:50
                    // on the same hour give 45 minutes.
                    if (now.get(Calendar.HOUR_OF_DAY) == end
                            .get(Calendar.HOUR_OF_DAY)) {
                        builder.append(""
                                + Math.abs(end.get(Calendar.MINUTE)
                                - now.get(Calendar.MINUTE)));
                        builder.append(DateFormatter.context.getString(R.string.str_minute));
                    } else {
                        builder.append(""
                                + Math.abs(end.get(Calendar.HOUR_OF_DAY)
                                - now.get(Calendar.HOUR_OF_DAY)));
                        builder.append(DateFormatter.context.getString(R.string.str_hour));
                    }
                } else {
                    // The day difference, so yesterday or tomorrow gives 1.
                    builder.append(""
                            + Math.abs(end.get(Calendar.DAY_OF_MONTH)
                            - now.get(Calendar.DAY_OF_MONTH)));
                    builder.append(DateFormatter.context.getString(R.string.day));
                }
                builder.append(before_after);
            } else {
                // A different month of the same year shows month and day with their unit strings
                // and no before or after suffix.
                int month = end.get(Calendar.MONTH) + 1;
                int day = end.get(Calendar.DAY_OF_MONTH);
                builder.append(month
                        + DateFormatter.context.getString(R.string.month));
                builder.append(day + DateFormatter.context.getString(R.string.day));
            }
        } else {
            // Different years show year, month and day joined by the delimiter string, also
            // without a suffix.
            int year = end.get(Calendar.YEAR);
            int month = end.get(Calendar.MONTH) + 1;
            int day = end.get(Calendar.DAY_OF_MONTH);
            builder.append(year
                    + DateFormatter.context.getString(R.string.str_time_delimiter)
                    + month
                    + DateFormatter.context.getString(R.string.str_time_delimiter)
                    + day);

        }
        return builder.toString();
    }

    /**
     * 用指定模式格式化日期。
     *
     * @param time 时间
     * @param fmt  用于格式化的模式字符串
     * @return 格式化后的字符串
     */
    public static String formatWithPattern(long time, String fmt) {
        Date date = new Date(time);
        // applyPattern changes the shared formatter in place, so each call replaces whatever
        // pattern the previous call left.
        formatter.applyPattern(fmt);
        return formatter.format(date);
    }

    /**
     * 根据记录时间返回所经历的年数
     *
     * @param recordTime 记录时间
     * @return 当前年份与记录年份之差
     */
    public static int getYearDifference(long recordTime) {
        Calendar nowCa = Calendar.getInstance();
        Calendar recordCa = Calendar.getInstance();
        recordCa.setTimeInMillis(recordTime);
        // Subtracts year fields only, so a record from December of one year read in January of the
        // next gives 1. A future record gives a negative number.
        return nowCa.get(Calendar.YEAR) - recordCa.get(Calendar.YEAR);
    }

}
