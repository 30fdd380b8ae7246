package com.lorvonix.lib.crashhandler.generate;

import com.lorvonix.lib.crashhandler.ReportFormPolicy;
import com.lorvonix.lib.crashhandler.model.ReportForm;
import com.lorvonix.lib.crashhandler.model.ReportItemType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The report form of each policy: a crash's report (ABUNDANT) holds every item; one without a crash
 * scene (FULL) holds all but the scene's own.
 */
public class ReportFormFactory {

    private static final List<ReportItemType> SCENE_ITEMS = Arrays.asList(ReportItemType.APP_CRASH_DATE,
            ReportItemType.EXCEPTION, ReportItemType.STACK_TRACE, ReportItemType.THREAD_DETAILS);

    public static ReportForm getReportFor(ReportFormPolicy policy) {
        List<ReportItemType> items = new ArrayList<>(Arrays.asList(ReportItemType.values()));
        if (policy == ReportFormPolicy.FULL) {
            items.removeAll(SCENE_ITEMS);
        }
        return new ReportForm(items.toArray(new ReportItemType[0]));
    }
}
