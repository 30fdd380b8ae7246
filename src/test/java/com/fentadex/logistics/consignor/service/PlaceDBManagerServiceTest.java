package com.fentadex.logistics.consignor.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.provider.SortedEntryDao;
import server.AppSession;
import server.BackendServer;
import server.LocationArea;

/** The place database update that the background service starts: places newer than the local ones come from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlaceDBManagerServiceTest {

    private BackendServer server;
    private Application app;

    @Before
    public void start() throws Exception {
        server = BackendServer.start();
        app = AppSession.pointAt(server);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void fetchesOnlyWhenTheServerHasNewerPlaces() throws Exception {
        LocationArea.of(server).publishPlace("441900", "440000", "东莞市", "东莞", 2, 23.02, 113.75, 1700000000000L);

        // the server announced nothing newer than the bundled places: nothing is fetched
        start(0L);
        Thread.sleep(500);
        assertEquals(0, server.calls("/logistics/user/getupdatecity"));

        // it announced a newer place: the new one lands in the city table
        start(1700000000000L);
        for (int i = 0; i < 100 && SortedEntryDao.getInstance().getLatestUpdateTime(app) != 1700000000000L; i++) {
            Thread.sleep(50);
        }
        assertEquals(1700000000000L, SortedEntryDao.getInstance().getLatestUpdateTime(app));
        assertEquals(1, server.calls("/logistics/user/getupdatecity"));
    }

    private void start(long maxUpdateTime) {
        app.getSharedPreferences("login_info", Context.MODE_PRIVATE).edit()
                .putLong("place_max_update_time", maxUpdateTime).commit();
        Robolectric.buildService(PlaceDBManagerService.class, new Intent(app, PlaceDBManagerService.class))
                .create().startCommand(0, 1);
    }
}
