package com.fentadex.logistics.consignor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AppSession;
import server.BackendServer;
import server.ReportArea;

/** An uncaught exception is reported to the server with the device it happened on. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = BackendServer.start();
        AppSession.pointAt(server);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void uncaughtExceptionIsReported() throws Exception {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof CrashHandler);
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
}
