package com.lorvonix.lib.crashhandler.fetcher.impl;

import com.lorvonix.lib.crashhandler.Environment;
import com.lorvonix.lib.crashhandler.fetcher.Fetch;
import com.lorvonix.lib.crashhandler.fetcher.Fetcher;
import com.lorvonix.lib.crashhandler.fetcher.IReportItemFetcher;
import com.lorvonix.lib.crashhandler.model.ReportItemType;

import java.util.UUID;

/**
 * The report's own items: a new id, and the app and user that it comes from.
 */
@Fetcher
public class ReportBaseFetcher implements IReportItemFetcher {

    @Fetch({
            ReportItemType.REPORT_ID,
            ReportItemType.APP_ID,
            ReportItemType.USER_ID
    })
    @Override
    public Object fetch(ReportItemType type) {
        Object obj = "";
        if (ReportItemType.REPORT_ID.equals(type)) {
            obj = UUID.randomUUID().toString();
        } else if (Environment.get() == null) {
            return obj;
        } else if (ReportItemType.APP_ID.equals(type)) {
            obj = Environment.get().getAppId();
        } else if (ReportItemType.USER_ID.equals(type)) {
            obj = Environment.get().getUserId();
        }
        return obj == null ? "" : obj;
    }
}
