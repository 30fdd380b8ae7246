/*
 * Times a span between start and stop on one instance, logging both ends at info level with the
 * tag, thread name and local time. start must come first: otherwise startTime is 0 and the
 * interval is the whole epoch time. Calling start again replaces the tag and start time.
 */
package app.util2;

import java.util.Date;

public class TimeMeasure {


    private static final String TAG = "TimeMeasure";

    long startTime;String measureTag;long endTime;

    public void start(String tag) {
        measureTag = tag;
        startTime = System.currentTimeMillis();
        LogUtils.logInfo(TAG, "tag:[" + tag + "] start!"+
        		",Thread:"+Thread.currentThread().getName()+
        		",Time:"+(new Date().toLocaleString()));
    }

    public void stop() {
        endTime = System.currentTimeMillis();
        // The interval is wall-clock milliseconds, so a system clock change during the span
        // changes it.
        LogUtils.logInfo(TAG,"tag:["+measureTag+"] custom time in Millsecond:"+ (endTime - startTime)+
        		",Thread:"+Thread.currentThread().getName()+
              ",Time:"+(new Date().toLocaleString()));
    }
}
