package com.lorvonix.lib.crashhandler.db;

import java.util.Date;

/**
 * Entity mapped to table "CRASH_LOG": one recorded crash, by its feature (the hash of its thread,
 * message and frames) and when it was reported.
 */
public class CrashLog {

    private Long id;
    private String feature;
    private Date report_time;

    public CrashLog() {
    }

    public CrashLog(Long id, String feature, Date report_time) {
        this.id = id;
        this.feature = feature;
        this.report_time = report_time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public Date getReport_time() {
        return report_time;
    }

    public void setReport_time(Date report_time) {
        this.report_time = report_time;
    }
}
