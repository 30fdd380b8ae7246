package com.fentadex.logistics.consignor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static server.AppSession.settle;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.model.AppPrefs;
import server.Accounts;
import server.AppSession;
import server.BackendServer;
import server.LocationArea;

/** The location upload that the background service starts: the device's position is kept and reaches the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    private BackendServer server;
    private Accounts.User me;
    private Application app;

    @Before
    public void start() throws Exception {
        server = BackendServer.start();
        me = AppSession.logIn(server, "13800138000", "张三");
        app = AppSession.pointAt(server);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void uploadsTheDevicePosition() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(23.125);
        here.setLongitude(113.25);
        here.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).simulateLocation(here);

        // as the background service starts it
        LocationService service = Robolectric.buildService(LocationService.class, new Intent(app, LocationService.class))
                .create().startCommand(0, 1).get();
        for (int i = 0; i < 100 && LocationArea.of(server).positions.get(me.id) == null; i++) {
            settle();
        }
        JsonObject position = LocationArea.of(server).positions.get(me.id);
        assertEquals(113.25, position.get("lon").getAsDouble(), 1e-9);
        assertEquals(23.125, position.get("lat").getAsDouble(), 1e-9);
        assertEquals(113.25, AppPrefs.getLocation()[0], 1e-6);
        assertFalse(service.located);
    }
}
