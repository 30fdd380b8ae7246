package com.lorvonix.lib.crashhandler.model;

import java.util.Locale;

/**
 * The items of a crash report.
 */
public enum ReportItemType {
    REPORT_ID,
    APP_ID,
    USER_ID,
    PACKAGE_NAME,
    APP_VERSION_NAME,
    APP_START_DATE,
    APP_CRASH_DATE,
    EXCEPTION,
    STACK_TRACE,
    THREAD_DETAILS,
    BRAND,
    PHONE_MODEL,
    PRODUCT,
    DEVICE_ID,
    DEVICE_FEATURES,
    DISPLAY,
    AVAILABLE_MEM_SIZE,
    TOTAL_MEM_SIZE,
    ANDROID_VERSION,
    BUILD_DETAILS,
    ENVIRONMENT,
    CRASH_CONFIGURATION,
    SETTINGS_GLOBAL,
    APPLICATION_LOG;

    /**
     * The item's key in the report's JSON, e.g. "report_id".
     */
    public String getName() {
        return name().toLowerCase(Locale.US);
    }
}
