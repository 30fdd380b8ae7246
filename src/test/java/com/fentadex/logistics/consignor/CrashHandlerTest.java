package com.fentadex.logistics.consignor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import server.AppSession;
import server.BackendServer;
import server.ReportArea;

/**
 * An uncaught exception is reported to the server with the device it happened on; the crash
 * library keeps its report and sends it once when the app starts again.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    private BackendServer server;
    private Application app;

    @Before
    public void start() throws Exception {
        server = BackendServer.start();
        app = AppSession.pointAt(server);
        // a phone lists its features (this host lists none: null)
        FeatureInfo camera = new FeatureInfo();
        camera.name = PackageManager.FEATURE_CAMERA;
        shadowOf(app.getPackageManager()).addSystemAvailableFeature(camera);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void uncaughtExceptionIsReported() throws Exception {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // the crash library's handler, which hands the crash on to the app's own
        assertTrue(handler instanceof com.lorvonix.lib.crashhandler.CrashHandler);
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("货源列表为空"));
        for (int i = 0; i < 100 && ReportArea.of(server).reports.isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals(1, ReportArea.of(server).reports.size());
        ReportArea.Report report = ReportArea.of(server).reports.get(0);
        assertEquals("6", report.loginFrom);
        assertTrue(report.content.contains("IllegalStateException"));
        assertTrue(report.content.contains("货源列表为空"));
        assertTrue(report.content.contains("MODEL"));
    }

    @Test
    public void crashReportIsSentOnceWhenTheAppStartsAgain() throws Exception {
        app.getSharedPreferences("crash_upload_config", Context.MODE_PRIVATE).edit()
                .putString("upload_url", server.url() + "/").commit();
        startProcess();
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                new IllegalStateException("运单号为空"));
        File kept = new File(app.getFilesDir(), "crash");
        assertEquals(1, kept.list().length);
        Map<String, String> sent = ReportArea.of(server).crashLogs;
        assertTrue(sent.isEmpty());

        startProcess();
        for (int i = 0; i < 100 && (sent.isEmpty() || kept.list().length > 0); i++) {
            Thread.sleep(50);
        }
        assertEquals(1, sent.size());
        JSONObject report = new JSONObject(sent.values().iterator().next());
        assertEquals(sent.keySet().iterator().next(), report.getString("report_id"));
        assertTrue(report.getString("stack_trace").contains("运单号为空"));
        assertEquals(app.getPackageName(), report.getString("package_name"));
        // sent, it is dropped: the next start has nothing to send
        assertEquals(0, kept.list().length);
        startProcess();
        Thread.sleep(300);
        assertEquals(1, server.calls("/upload/uploadCrushLog"));
    }

    /** A new process of the app: the crash library that the last one started is gone, the Application starts it. */
    private void startProcess() throws Exception {
        Field instance = com.lorvonix.lib.crashhandler.CrashHandler.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        app.onCreate();
    }
}
