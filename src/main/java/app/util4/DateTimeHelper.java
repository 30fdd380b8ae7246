/*
 * Formats epoch-millisecond times as display strings. It offers fixed date patterns, a date that
 * shortens for times this year or today, and relative phrases built from string resources.
 * Instance methods read resources through a static Context, set only when getInstance creates the
 * single instance. The first Context passed is therefore the one used afterwards. The static
 * methods need no instance.
 */
package app.util4;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fentadex.logistics.consignor.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateTimeHelper {
	/**
	 * Used by formatWithPattern, whose applyPattern leaves the last pattern set on this shared
	 * formatter.
	 */
	static SimpleDateFormat formatter = new SimpleDateFormat();
	private static DateTimeHelper instance;
	private static Context context;
	private final long hoursPerDay = 24l;
	private final long minutesPerHour = 60l;
	private final long secondsPerMinute = 60l;
	private final long millisPerSecond = 1000l;
	/**
	 * Derived units: 60,000 ms per minute, 3,600,000 per hour, 86,400,000 per day.
	 */
	private final long millisPerMinute = millisPerSecond * secondsPerMinute;
	private final long millisPerHour = millisPerMinute * minutesPerHour;
	private final long millisPerDay = millisPerHour * hoursPerDay;
	private final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm";

	DateTimeHelper(Context context) {
		this.context = context;
	}

	public static DateTimeHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DateTimeHelper(context);
		}
		return instance;
	}


    /**
     * Minute precision on a 24-hour clock, in the default time zone.
     */
    public String formatDateTime(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        Date date = cal.getTime();
        SimpleDateFormat sdfYMDHM = new SimpleDateFormat(DATE_TIME_PATTERN);
        return sdfYMDHM.format(date);
    }

    public String formatDate(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        Date date = cal.getTime();
        SimpleDateFormat sdfYMD = new SimpleDateFormat("yyyy-MM-dd");
        return sdfYMD.format(date);
    }

    /**
     * Returns 0 for null or empty text; otherwise the start of that day in the default time zone.
     * Text that does not begin with a yyyy-MM-dd date raises ParseException.
     */
    public static long parseDate(String date) throws ParseException {
        if(TextUtils.isEmpty(date)) return 0;
        SimpleDateFormat sdfYMD = new SimpleDateFormat("yyyy-MM-dd");
        return sdfYMD.parse(date).getTime();
    }

	/**
	 * Chooses by calendar fields, not elapsed time: the same year and day of year shows HH:mm, the
	 * same year shows MM-dd, and anything else shows the full date.
	 */
	public String formatSmartDate(long time) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		SimpleDateFormat sdfYMD;
		Calendar now = Calendar.getInstance();
		if (cal.get(Calendar.YEAR) == now.get(Calendar.YEAR)
				&& cal.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
			sdfYMD = new SimpleDateFormat("HH:mm");
		} else if (cal.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
			sdfYMD = new SimpleDateFormat("MM-dd");
		} else {
			sdfYMD = new SimpleDateFormat("yyyy-MM-dd");
		}
		return sdfYMD.format(cal.getTime());
	}

	public String formatTimeAgo(long time) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		StringBuilder sb = new StringBuilder();
		Calendar now = Calendar.getInstance();
		// A positive interval means the time lies in the past.
		long interval = now.getTimeInMillis() - cal.getTimeInMillis();

		// Times not before now show year, month and day joined by the delimiter resource.
		if (interval <= 0) {//未来
			sb.append(cal.get(Calendar.YEAR));
			sb.append(context.getString(R.string.str_time_delimiter));
			sb.append(cal.get(Calendar.MONTH) + 1);
			sb.append(context.getString(R.string.str_time_delimiter));
			sb.append(cal.get(Calendar.DAY_OF_MONTH));
		} else if (interval > 7 * millisPerDay) {
			if (now.get(Calendar.YEAR) != cal.get(Calendar.YEAR)) {
				sb.append(cal.get(Calendar.YEAR));
				sb.append(context.getString(R.string.str_time_delimiter));
				sb.append(cal.get(Calendar.MONTH) + 1);
				sb.append(context.getString(R.string.str_time_delimiter));
				sb.append(cal.get(Calendar.DAY_OF_MONTH));
			} else {
				sb.append(cal.get(Calendar.MONTH) + 1);
				sb.append(context.getString(R.string.month));
				sb.append(cal.get(Calendar.DAY_OF_MONTH));
				sb.append(context.getString(R.string.day));
			}

		} else if (interval > millisPerDay) {
			// Division truncates and the comparisons are strict, so 50 hours gives 2 days while
			// exactly 24 hours stays in the hour branch as 24.
			sb.append(interval / millisPerDay);
			sb.append(context.getString(R.string.str_day));
			sb.append(context.getString(R.string.before));
		} else if (interval > millisPerHour) {
			sb.append(interval / millisPerHour);
			sb.append(context.getString(R.string.str_hour));
			sb.append(context.getString(R.string.before));
		} else if (interval > millisPerMinute) {
			sb.append(interval / millisPerMinute);
			sb.append(context.getString(R.string.str_minute));
			sb.append(context.getString(R.string.before));
		} else {
			// Anything up to one minute reads as just now.
			sb.append(context.getString(R.string.just_now));
		}
		Log.i("TAG",sb.toString());
		return sb.toString();
	}

    /**
     * Compares calendar fields rather than elapsed time, so 10:59 against 11:01 on one day reads
     * as 1 hour; the suffix is picked by which side is later.
     */
    public String formatRelativeTime(long time) {
        Calendar now = Calendar.getInstance();
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(time);
        StringBuilder sb = new StringBuilder();
        String suffix;
        if (now.after(date)) {
            suffix = context.getString(R.string.before);
        } else {
            suffix = context.getString(R.string.after);
        }
        if (now.get(Calendar.YEAR) == date.get(Calendar.YEAR)) {
            if (now.get(Calendar.MONTH) == date.get(Calendar.MONTH)) {
                if (now.get(Calendar.DATE) == date.get(Calendar.DATE)) {
                    if (now.get(Calendar.HOUR_OF_DAY) == date.get(Calendar.HOUR_OF_DAY)) {
                        // Within one hour the minute fields differ by zero only in the same
                        // minute, which reads as 刚刚.
                        int delta = Math.abs(date.get(Calendar.MINUTE) - now.get(Calendar.MINUTE));
                        if (delta <= 0) {
                            sb.append("刚刚");
                        } else {
                            sb.append(delta + "");
                            sb.append(context.getString(R.string.str_minute));
                        }

                    } else {
                        sb.append(Math.abs(date.get(Calendar.HOUR_OF_DAY) - now.get(Calendar.HOUR_OF_DAY)) + "");
                        sb.append(context.getString(R.string.str_hour));
                    }
                } else {
                    // Day count is the day-of-month difference.
                    sb.append(Math.abs(date.get(Calendar.DATE) - now.get(Calendar.DATE))+"");
                    sb.append(context.getString(R.string.day));
                }
                // Only same-month results get the before or after suffix; other months and years
                // show a date.
                sb.append(suffix);
            } else {
                int month = date.get(Calendar.MONTH) + 1;
                int day = date.get(Calendar.DATE);
                sb.append(month + context.getString(R.string.month));
                sb.append(day + context.getString(R.string.day));
            }
        } else {
            int year = date.get(Calendar.YEAR);
            int month = date.get(Calendar.MONTH) + 1;
            int day = date.get(Calendar.DATE);
            sb.append(year + context.getString(R.string.str_time_delimiter) + month + context.getString(R.string.str_time_delimiter) + day);
        }
        // 刚刚 replaces the whole text, dropping the suffix.
        if(sb.indexOf("刚刚")>=0){
            sb = new StringBuilder("刚刚");
        }
        return sb.toString();
    }

	/**
	 * The pattern must be a valid SimpleDateFormat pattern, or applyPattern throws
	 * IllegalArgumentException.
	 */
	public static String formatWithPattern(long time, String pattern) {
		Date date = new Date(time);
		formatter.applyPattern(pattern);
		return formatter.format(date);
	}


	/**
	 * Compares calendar years only, so the last day of the previous year counts as 1.
	 */
	public static int yearsBetween(long time) {
		Calendar now = Calendar.getInstance();
		Calendar date = Calendar.getInstance();
		date.setTimeInMillis(time);
		return now.get(Calendar.YEAR) - date.get(Calendar.YEAR);
	}


}
