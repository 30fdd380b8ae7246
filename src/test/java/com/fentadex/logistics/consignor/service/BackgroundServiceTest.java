package com.fentadex.logistics.consignor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.fentadex.logistics.consignor.service.log.model.LogItem;

import net.tsz.afinal.FinalDb;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import server.Accounts;
import server.AppSession;
import server.BackendServer;
import server.MarketArea;
import server.ReportArea;

/** The background service that home starts keeps the usage statistics (a call to a cargo's owner is sent to the server) and the usage log. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundServiceTest {

    private BackendServer server;
    private Application app;

    @Before
    public void start() throws Exception {
        server = BackendServer.start();
        AppSession.logIn(server, "13800138000", "张三");
        app = AppSession.pointAt(server);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void callGoodsEventsAreSent() throws Exception {
        Accounts.User poster = server.accounts.addUser("13912345678", Accounts.CONSIGNOR, "李四");
        long messageId = MarketArea.of(server).addCargo(poster, 440100, 440300, 1, 9.6, "钢材").get("messageId").getAsLong();
        ServiceController<BackgroundService> service = Robolectric.buildService(BackgroundService.class,
                new Intent(app, BackgroundService.class)).create().startCommand(0, 1);
        // it starts the location upload and the place database update
        assertEquals(LocationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(PlaceDBManagerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // as the call button sends it
        Intent event = new Intent("com.fentadex.logistics.statistics.put.call_goods").putExtra("data", "" + messageId);
        LocalBroadcastManager.getInstance(app).sendBroadcast(event);
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < 100 && ReportArea.of(server).calls.isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals(1, ReportArea.of(server).calls.size());
        assertEquals(messageId, (long) ReportArea.of(server).calls.get(0));

        // once sent it is not sent again; after the service stops no event is taken
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        ShadowLooper.idleMainLooper();
        Thread.sleep(300);
        assertEquals(1, ReportArea.of(server).calls.size());
        service.destroy();
        LocalBroadcastManager.getInstance(app).sendBroadcast(event);
        ShadowLooper.idleMainLooper();
        Thread.sleep(300);
        assertEquals(1, ReportArea.of(server).calls.size());
    }

    @Test
    public void usageEventsAreKeptWithTheirContextUntilSent() throws Exception {
        ServiceController<BackgroundService> service = Robolectric.buildService(BackgroundService.class,
                new Intent(app, BackgroundService.class)).create().startCommand(0, 1);
        // as the truck list sends a call to a driver
        Intent event = new Intent("com.fentadex.logistics.consignor.log.module.find_truck")
                .putExtra("data", "{\"page_name\":\"driverlist\",\"element_id\":\"call_driver\",\"event_type\":\"tap\",\"driver_id\":7}");
        app.sendBroadcast(event);
        ShadowLooper.idleMainLooper();
        FinalDb logs = FinalDb.create(app, "logs", false);
        List<LogItem> kept = logs.findAllByWhere(LogItem.class, "flag=0");
        assertEquals(1, kept.size());
        JSONObject meta = new JSONObject(kept.get(0).getMeta());
        assertEquals("call_driver", meta.getString("element_id"));
        assertEquals(1, meta.getInt("app_type"));
        assertEquals(server.accounts.byPhone("13800138000").id, meta.getLong("user_id"));
        assertTrue(meta.getString("log_id").length() > 0);
        // the log server (a fixed host) can't be reached from here: the event stays to be sent later
        Thread.sleep(500);
        assertEquals(1, logs.findAllByWhere(LogItem.class, "flag=0").size());
        service.destroy();
    }
}
