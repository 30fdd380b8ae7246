package com.fentadex.logistics.consignor.uis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.AppSession.settle;

import android.app.Activity;
import android.content.Intent;

import com.fentadex.logistics.consignor.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.consignor.api.GoodsService;
import server.AppSession;
import server.Accounts;
import server.BackendServer;
import server.SubscribeArea;

/** One route's settings (opened from the route's cargo list): its push switch, and deleting it. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeSettingActivityTest {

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
    public void switchesTheRoutesPushOffAndDeletesIt() throws Exception {
        SubscribeArea.of(server).add(me, 2, 3);
        JsonObject route = SubscribeArea.of(server).routes(me).get(0);
        // the hall has listed the route
        GoodsService.getInstance().fetchSearchHistory(RuntimeEnvironment.getApplication(), 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubscribeSettingActivity.class);
        intent.putExtra("sub_id", me.id + "_" + route.get("searchId").getAsLong());
        SubscribeSettingActivity screen = Robolectric.buildActivity(SubscribeSettingActivity.class, intent).setup().get();
        settle();
        assertTrue(screen.pushEnabled);

        screen.findViewById(R.id.cb_close_notification).performClick();
        for (int i = 0; i < 300 && screen.pushEnabled; i++) {
            settle();
        }
        assertFalse(screen.pushEnabled);
        assertEquals(0, route.get("pushSubscribe").getAsInt());

        screen.findViewById(R.id.btn_delete_subscribe).performClick();
        for (int i = 0; i < 300 && !screen.isFinishing(); i++) {
            settle();
        }
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(0, route.get("type").getAsInt());
    }
}
