package com.lorvonix.lib.im.sendpos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static server.AppSession.settle;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.fentadex.logistics.consignor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A position received in a chat: the map centres on it, under its address; the locate button brings it back. */
@RunWith(RobolectricTestRunner.class)
public class ShowMapActivityTest {

    @Test
    public void showsThePositionAndComesBackToIt() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(23.10);
        here.setLongitude(113.30);
        here.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).simulateLocation(here);

        // as the chat opens it from a position message
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        ShowMapActivity.launch(chat, 22.54, 114.06, "深圳市福田区");
        ShowMapActivity activity = Robolectric.buildActivity(ShowMapActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().visible().get();
        assertEquals("深圳市福田区", ((TextView) activity.findViewById(R.id.tv_addr)).getText().toString());
        MapView map = (MapView) activity.findViewById(R.id.map_show_map);
        for (int i = 0; i < 50 && map.getMap().getMapStatus().target == null; i++) {
            settle();
        }
        assertEquals(22.54, map.getMap().getMapStatus().target.latitude, 1e-9);
        assertEquals(114.06, map.getMap().getMapStatus().target.longitude, 1e-9);

        // moved away, the locate button centres the position again
        map.getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(23.10, 113.30)));
        activity.findViewById(R.id.iv_recover_position).performClick();
        settle();
        assertEquals(22.54, map.getMap().getMapStatus().target.latitude, 1e-9);
    }
}
