package app.util3;

import java.util.concurrent.atomic.AtomicInteger;

public class NotificationIds {
    private static final AtomicInteger counter = new AtomicInteger(1);

    /**
     * A new id on each call, so notifications do not replace each other.
     */
    public static int getNotificationId() {
        return counter.incrementAndGet();
    }
}
