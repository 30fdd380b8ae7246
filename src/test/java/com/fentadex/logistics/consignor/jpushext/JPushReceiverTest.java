package com.fentadex.logistics.consignor.jpushext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.fentadex.logistics.consignor.common.ui.GoodsInfoActivity;
import com.fentadex.logistics.consignor.common.ui.MyDealRecordsListActivity;
import com.fentadex.logistics.consignor.common.ui.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import app.model.AppPrefs;
import app.util3.AppConstants;
import cn.jpush.android.api.JPushInterface;

/** Pushes as JPush delivers them: each type shows its notification, and a tap opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class JPushReceiverTest {

    private Application app;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("login_info", Context.MODE_PRIVATE).edit()
                .putBoolean("login_flag", true).putLong("userId", 1001L).commit();
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void goodsPushesShowKeepTheNewestTenAndOpenTheCargo() {
        deliver("新货源", "广州到深圳 9.6米", "{\"notificationType\":4,\"payload\":{\"messageId\":77,\"messageTime\":1700000000000,\"areaType\":2}}");
        Notification goods = notifications.getNotification(2);
        assertNotNull(goods);
        assertEquals("新货源", shadowOf(goods).getContentTitle().toString());
        assertEquals("广州到深圳 9.6米", shadowOf(goods).getContentText().toString());
        assertTrue(goods.sound.toString().endsWith("/" + com.fentadex.logistics.consignor.R.raw.surrounding_goods_notify));
        assertTrue(hasBroadcast(JPushReceiver.GOODS_PUBLISH_ACTION));

        // tapped: the cargo's detail, fetched from the server
        Intent opened = tap(goods);
        assertEquals(GoodsInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(77L, opened.getLongExtra(AppConstants.idKey, 0));
        assertTrue(opened.getBooleanExtra("isFetchDataFromNet", false));

        // ten more: ids go round 3..11 then 2 again, the oldest is cancelled first
        for (int i = 0; i < 10; i++) {
            deliver("新货源" + i, "货", "{\"notificationType\":4,\"payload\":{\"messageId\":" + (100 + i) + ",\"messageTime\":1,\"areaType\":1}}");
        }
        assertEquals(10, notifications.size());
        assertEquals("新货源9", shadowOf(notifications.getNotification(2)).getContentTitle().toString());
        assertEquals("新货源0", shadowOf(notifications.getNotification(3)).getContentTitle().toString());

        // the app's welcome clears them
        app.sendBroadcast(new Intent("com.fentadex.logistics.consignor.action.welcome"));
        ShadowLooper.idleMainLooper();
        assertEquals(0, notifications.size());
    }

    @Test
    public void authOrderAndPlainPushes() {
        // auth: the states are saved; tapped (app in the background) it opens the app
        deliver("认证通过", "您的认证已通过", "{\"notificationType\":5,\"payload\":{\"isAuthenticate\":1,\"numberAuthenticate\":1,\"avatarAuthenticate\":1,\"cargoBonusAuthenticate\":1}}");
        assertEquals(1, AppPrefs.getAuthenticateFlag(1001L));
        assertEquals(1, AppPrefs.getMemberAuthenticateFlag(1001L));
        assertEquals(WelcomeActivity.class.getName(), tap(notifications.getNotification(15)).getComponent().getClassName());

        // order: the order list, and the new-order flag for the personal centre
        deliver("运单消息", "司机已装货", "{\"notificationType\":7}");
        assertEquals(1, AppPrefs.getNewOrderInfoFlag());
        assertTrue(hasBroadcast(JPushReceiver.NEW_ORDER_ACTION));
        Intent orders = tap(notifications.getNotification(16));
        assertEquals(MyDealRecordsListActivity.class.getName(), orders.getComponent().getClassName());
        assertTrue(orders.getBooleanExtra("isFromNotification", false));

        // plain: the app
        deliver("公告", "春节期间正常发货", "{\"notificationType\":0}");
        assertEquals("春节期间正常发货", shadowOf(notifications.getNotification(0)).getContentText().toString());
        assertEquals(WelcomeActivity.class.getName(), tap(notifications.getNotification(0)).getComponent().getClassName());

        // an auth push missing a state shows nothing
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        deliver("认证", "x", "{\"notificationType\":5,\"payload\":{\"isAuthenticate\":1}}");
        assertNull(notifications.getNotification(15));
    }

    /** As JPush delivers a custom message: a broadcast to the app's receivers. */
    private void deliver(String title, String message, String extra) {
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_TITLE, title)
                .putExtra(JPushInterface.EXTRA_MESSAGE, message)
                .putExtra(JPushInterface.EXTRA_EXTRA, extra));
        ShadowLooper.idleMainLooper();
    }

    /** Taps the notification: its intent is sent, and the screen that it starts is answered. */
    private Intent tap(Notification notification) {
        try {
            notification.contentIntent.send();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedActivity();
    }

    private boolean hasBroadcast(String action) {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }
}
