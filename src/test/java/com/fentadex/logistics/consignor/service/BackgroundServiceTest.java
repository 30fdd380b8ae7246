package com.fentadex.logistics.consignor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.fentadex.logistics.consignor.service.log.model.LogItem;
import com.google.gson.JsonObject;

import net.tsz.afinal.FinalDb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import server.Accounts;
import server.AppSession;
import server.BackendServer;
import server.MarketArea;
import server.ReportArea;
import server.StatisticsArea;

/** The background service that home starts keeps the usage statistics (a call to a cargo's owner is sent to the server) and sends the usage log. */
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
    public void usageEventsAreSentWithTheirContext() throws Exception {
        ServiceController<BackgroundService> service = Robolectric.buildService(BackgroundService.class,
                new Intent(app, BackgroundService.class)).create().startCommand(0, 1);
        // as the truck list sends a call to a driver
        Intent event = new Intent("com.fentadex.logistics.consignor.log.module.find_truck")
                .putExtra("data", "{\"page_name\":\"driverlist\",\"element_id\":\"call_driver\",\"event_type\":\"tap\",\"driver_id\":7}");
        app.sendBroadcast(event);
        ShadowLooper.idleMainLooper();
        // the log upload sends it to the app's own server with the app's context, then drops it
        JsonObject sent = null;
        for (int i = 0; i < 100 && sent == null; i++) {
            Thread.sleep(50);
            for (JsonObject item : StatisticsArea.of(server).logs) {
                if (item.has("driver_id") && item.get("driver_id").getAsInt() == 7) {
                    sent = item;
                }
            }
        }
        assertEquals("call_driver", sent.get("element_id").getAsString());
        assertEquals(1, sent.get("app_type").getAsInt());
        assertEquals(server.accounts.byPhone("13800138000").id, sent.get("user_id").getAsLong());
        assertTrue(sent.get("log_id").getAsString().length() > 0);
        FinalDb logs = FinalDb.create(app, "logs", false);
        for (int i = 0; i < 100 && !logs.findAllByWhere(LogItem.class, "flag=0").isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals(0, logs.findAllByWhere(LogItem.class, "flag=0").size());
        service.destroy();
    }
}
