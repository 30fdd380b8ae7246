package com.fentadex.logistics.consignor.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.AppSession.settle;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.driverprofile.DriverProfileActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppSession;
import server.Accounts;
import server.BackendServer;
import server.DriverArea;

/** A driver's last position on the map, as his profile opens it; and why an SMS locate failed. */
@RunWith(RobolectricTestRunner.class)
public class FriendPositionActivityTest {

    private BackendServer server;
    private Accounts.User me;

    @Before
    public void logIn() throws Exception {
        server = BackendServer.start();
        me = AppSession.logIn(server, "13800138000", "张三");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void showsTheDriversLastPosition() {
        DriverArea drivers = DriverArea.of(server);
        Accounts.User wang = drivers.addDriver("13700000001", "王师傅", "粤A12345", 1, 9.6, 15);
        drivers.follow(me, wang);
        drivers.locate(wang, 440100, 23.13, 113.26);

        DriverProfileActivity profile = Robolectric.buildActivity(DriverProfileActivity.class,
                DriverProfileActivity.createIntentForFriend(RuntimeEnvironment.getApplication(), wang.id, true)).setup().get();
        View position = profile.findViewById(R.id.div_locate_info);
        for (int i = 0; i < 300 && position.getVisibility() != View.VISIBLE; i++) {
            settle();
        }
        assertEquals(View.VISIBLE, position.getVisibility());
        profile.findViewById(R.id.body_locate_info).performClick();
        Intent intent = shadowOf(profile).getNextStartedActivity();
        assertEquals(FriendPositionActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("王师傅", intent.getStringExtra("KEY_FRIEND_NAME"));

        FriendPositionActivity screen = Robolectric.buildActivity(FriendPositionActivity.class, intent).setup().get();
        settle();
        assertEquals("好友位置", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        // his marker on the map, where the map centres
        double lat = intent.getDoubleExtra("KEY_POSITION_LATITUDE", 0);
        double lon = intent.getDoubleExtra("KEY_POSITION_LONGITUDE", 0);
        assertEquals(23.13, lat, 0.05);
        assertEquals(113.26, lon, 0.05);
        assertEquals(lat, screen.marker.getPosition().latitude, 1e-9);
        assertEquals(lon, screen.marker.getPosition().longitude, 1e-9);
        assertEquals(lat, screen.baiduMap.getMapStatus().target.latitude, 1e-9);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_address_info).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_get_location_fail).getVisibility());
    }

    @Test
    public void tellsWhyTheSmsLocateFailed() {
        // as FriendPositionTask opens it for an unverified answer
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendPositionActivity.class);
        intent.putExtra("is_view_sms_location", true);
        intent.putExtra("sms_result", 2);
        intent.putExtra("driver_number", "13700000001");
        FriendPositionActivity screen = Robolectric.buildActivity(FriendPositionActivity.class, intent).setup().get();
        String message = ((TextView) screen.findViewById(R.id.tv_fail_get_location_detail_message)).getText().toString();
        assertTrue(message, message.contains("用户尚未回复Y"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_notify_by_phone).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.map).getVisibility());

        intent.putExtra("sms_result", -1);
        screen = Robolectric.buildActivity(FriendPositionActivity.class, intent).setup().get();
        message = ((TextView) screen.findViewById(R.id.tv_fail_get_location_detail_message)).getText().toString();
        assertTrue(message, message.contains("用户主动拒绝"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_confirm).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.btn_notify_by_phone).getVisibility());
    }
}
