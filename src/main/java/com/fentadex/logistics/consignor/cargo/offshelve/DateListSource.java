package com.fentadex.logistics.consignor.cargo.offshelve;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The days offered by DateChooser: a number of days starting today, going back (past) or ahead.
 * Subclasses may change the list in initDates.
 */
public class DateListSource {

    private static final long DAY = 24L * 60L * 60L * 1000L;

    /**
     * A day as offered: type 0 for the date 0 ("all"), 1 today, 2 yesterday, 3 the day before,
     * and 4 any other day.
     */
    public static class DateItem {
        public final int type;
        public final Date date;

        public DateItem(int type, Date date) {
            this.type = type;
            this.date = date;
        }
    }

    protected final List<Date> dates = new ArrayList<>();
    private final int count;
    private final boolean past;

    public DateListSource(int count, boolean past) {
        this.count = count;
        this.past = past;
    }

    /**
     * Fills dates with the midnight of each day.
     */
    public void initDates() {
        Calendar day = today();
        for (int i = 0; i < count; i++) {
            dates.add(day.getTime());
            day.add(Calendar.DAY_OF_MONTH, past ? -1 : 1);
        }
    }

    public List<DateItem> getItems() {
        if (dates.isEmpty()) {
            initDates();
        }
        long todayMillis = today().getTimeInMillis();
        List<DateItem> items = new ArrayList<>();
        for (Date date : dates) {
            int type;
            if (date.getTime() == 0) {
                type = 0;
            } else {
                long daysAgo = Math.round((todayMillis - date.getTime()) / (double) DAY);
                type = daysAgo >= 0 && daysAgo <= 2 ? (int) daysAgo + 1 : 4;
            }
            items.add(new DateItem(type, date));
        }
        return items;
    }

    private static Calendar today() {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }
}
