package com.lorvonix.lib.crashhandler.fetcher;

import com.lorvonix.lib.crashhandler.model.ReportItemType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * On a fetcher's fetch method: the report items that it fetches.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Fetch {
    ReportItemType[] value();
}
