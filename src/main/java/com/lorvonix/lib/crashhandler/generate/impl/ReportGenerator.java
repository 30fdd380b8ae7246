package com.lorvonix.lib.crashhandler.generate.impl;

import android.util.Log;

import com.lorvonix.lib.crashhandler.fetcher.FetchersManager;
import com.lorvonix.lib.crashhandler.model.CrashScene;
import com.lorvonix.lib.crashhandler.model.Report;
import com.lorvonix.lib.crashhandler.model.ReportForm;
import com.lorvonix.lib.crashhandler.model.ReportItemType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Fills a report form: the crash scene's items from the scene, every other item from its fetcher.
 */
public class ReportGenerator {

    private final CrashScene scene;

    public ReportGenerator(CrashScene scene) {
        this.scene = scene;
    }

    public Report generate(ReportForm form) {
        Report report = new Report();
        FetchersManager fetchers = new FetchersManager();
        for (ReportItemType type : form.getItems()) {
            report.putItem(type, fetchers.getFetcher(type).fetch(type));
        }
        if (scene != null) {
            Throwable ex = scene.getThrowable();
            Thread thread = scene.getThread();
            report.putItem(ReportItemType.APP_CRASH_DATE, format(scene.getTime()));
            report.putItem(ReportItemType.EXCEPTION, ex.toString());
            report.putItem(ReportItemType.STACK_TRACE, Log.getStackTraceString(ex));
            report.putItem(ReportItemType.THREAD_DETAILS, "id=" + thread.getId() + "\nname=" + thread.getName()
                    + "\npriority=" + thread.getPriority()
                    + "\ngroup=" + (thread.getThreadGroup() == null ? "" : thread.getThreadGroup().getName()));
        }
        return report;
    }

    /**
     * A time as the report writes it, e.g. "2024-05-01 08:30:00".
     */
    public static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }
}
