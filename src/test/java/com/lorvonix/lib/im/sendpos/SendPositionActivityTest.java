package com.lorvonix.lib.im.sendpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.AppSession.settle;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.app.AlertDialog;

import com.fentadex.logistics.consignor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Picking a position to send: the device's position is offered and sent back; without a position the screen says so and closes. */
@RunWith(RobolectricTestRunner.class)
public class SendPositionActivityTest {

    @Test
    public void sendsTheDevicePosition() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.5);
        here.setLongitude(114.0625);
        here.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).simulateLocation(here);

        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        SendPositionActivity pick = Robolectric.buildActivity(SendPositionActivity.class,
                new Intent(chat, SendPositionActivity.class)).setup().visible().get();
        // the send waits for a position; then it answers the picked point
        for (int i = 0; i < 50 && !pick.isFinishing(); i++) {
            settle();
            pick.findViewById(R.id.tv_send).performClick();
        }
        assertTrue(pick.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        Intent result = shadowOf(pick).getResultIntent();
        assertEquals(22.5, result.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(114.0625, result.getDoubleExtra("longitude", 0), 1e-9);
        assertTrue(result.getStringExtra("address").length() > 0);
    }

    @Test
    public void withoutAPositionItSaysSoAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        SendPositionActivity pick = Robolectric.buildActivity(SendPositionActivity.class,
                new Intent(app, SendPositionActivity.class)).setup().visible().get();
        AlertDialog dialog = null;
        for (int i = 0; i < 50 && dialog == null; i++) {
            settle();
            dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(pick.isFinishing());
    }
}
