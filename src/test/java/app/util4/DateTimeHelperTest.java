package app.util4;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DateTimeHelperTest {

    private static final long MINUTE = 60 * 1000L;

    @Test
    public void timeAgoTakesItsUnitFromTheInterval() {
        DateTimeHelper helper = DateTimeHelper.getInstance(RuntimeEnvironment.getApplication());
        long now = System.currentTimeMillis();
        assertEquals("刚刚", helper.formatTimeAgo(now - 30 * 1000L));
        assertEquals("5分钟前", helper.formatTimeAgo(now - 5 * MINUTE - 1000L));
        assertEquals("3小时前", helper.formatTimeAgo(now - 3 * 60 * MINUTE - MINUTE));
        assertEquals("2天前", helper.formatTimeAgo(now - 2 * 24 * 60 * MINUTE - MINUTE));
    }

    @Test
    public void relativeTimeCountsTheDaysBetween() {
        DateTimeHelper helper = DateTimeHelper.getInstance(RuntimeEnvironment.getApplication());
        // yesterday, or tomorrow on the first of a month, so that both fall in this month
        Calendar day = Calendar.getInstance();
        boolean first = day.get(Calendar.DATE) == 1;
        day.add(Calendar.DATE, first ? 1 : -1);
        assertEquals(first ? "1日后" : "1日前", helper.formatRelativeTime(day.getTimeInMillis()));
    }
}
