package com.lorvonix.lib.crashhandler.fetcher;

import com.lorvonix.lib.crashhandler.model.ReportItemType;

/**
 * Fetches the value of report items.
 */
public interface IReportItemFetcher {
    Object fetch(ReportItemType type);
}
