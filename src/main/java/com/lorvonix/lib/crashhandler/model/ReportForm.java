package com.lorvonix.lib.crashhandler.model;

import java.util.Arrays;
import java.util.List;

/**
 * The items that one kind of report holds.
 */
public class ReportForm {

    private final List<ReportItemType> items;

    public ReportForm(ReportItemType... items) {
        this.items = Arrays.asList(items);
    }

    public List<ReportItemType> getItems() {
        return items;
    }
}
