/*
 * Builds a crash report from the captured scene and writes it as JSON into the crash log store
 * directory. run() picks the report form, generates the report, then store() saves it in a file
 * named by the report's id, which ReportSender later reads back and uploads.
 */
package com.lorvonix.lib.crashhandler.generate;

import com.lorvonix.lib.crashhandler.Environment;
import com.lorvonix.lib.crashhandler.ReportFormPolicy;
import com.lorvonix.lib.crashhandler.generate.impl.ReportGenerator;
import com.lorvonix.lib.crashhandler.model.CrashScene;
import com.lorvonix.lib.crashhandler.model.Report;
import com.lorvonix.lib.crashhandler.model.ReportForm;
import com.lorvonix.lib.crashhandler.model.ReportItemType;
import com.lorvonix.lib.storage.file.FileStorage;

import java.io.File;

/**
 * 用于生成及存入崩溃报告文件
 */
public class ReportGenerateTask {
    private CrashScene scene;

    public ReportGenerateTask(CrashScene scene) {
        this.scene = scene;
    }

    public void run() {
        ReportForm reportForm;
        // A null scene gets the FULL form policy, and any other scene gets the ABUNDANT one; the
        // scene itself is still passed to the generator.
        if (scene == null) {
            reportForm = ReportFormFactory.getReportFor(ReportFormPolicy.FULL);
        } else {
            reportForm = ReportFormFactory.getReportFor(ReportFormPolicy.ABUNDANT);
        }
        Report abundantReport = new ReportGenerator(scene).generate(reportForm);
        store(abundantReport);
    }

    private void store(Report report) {
        String uuid = (String) report.getItem(ReportItemType.REPORT_ID);
        String abundantReport = report.toJson();
        String targetPath = Environment.get().getCrashLogStorePath();

        // The path is the store directory plus the separator plus the report id, so a second
        // report with the same id goes to the same file.
        new FileStorage(Environment.get().getCtx())
                .saveText(new File(String.format("%s" + File.separator + "%s", targetPath, uuid)),
                        abundantReport);
    }
}
