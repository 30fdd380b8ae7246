package com.lorvonix.lib.push.getui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.fentadex.logistics.consignor.common.ui.WelcomeActivity;
import com.google.gson.Gson;
import com.lorvonix.lib_config_center.ConfigData;
import com.lorvonix.lib_config_center.ConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import cn.jpush.android.api.JPushInterface;
import configmodel.OtherConfig;

/** The newer push library: a GeTui message shows a notification whose tap opens its screen and is reported; welcome clears; the config switches JPush. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    private static final String ACTION = "com.igexin.sdk.action.GETUI_APP_ID_PLACEHOLDER";

    @Test
    public void messageShowsTapOpensAndReports() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        ShadowLog.stream = null;

        // GeTui hands the client id, then a message
        app.sendBroadcast(new Intent(ACTION).setPackage(app.getPackageName()).putExtra("action", 10002).putExtra("clientid", "cid-42"));
        ShadowLooper.idleMainLooper();
        assertEquals("cid-42", app.getSharedPreferences("push_getui", Context.MODE_PRIVATE).getString("client_id", null));
        String payload = "{\"pushId\":\"p-9\",\"notificationType\":3,\"title\":\"运单消息\",\"content\":\"司机已到达装货地\",\"uri\":\"ymm://view/nowhere\"}";
        app.sendBroadcast(new Intent(ACTION).setPackage(app.getPackageName()).putExtra("action", 10001).putExtra("payload", payload.getBytes()));
        ShadowLooper.idleMainLooper();
        assertEquals(1, notifications.size());
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("运单消息", shadowOf(notification).getContentTitle().toString());
        assertEquals("司机已到达装货地", shadowOf(notification).getContentText().toString());

        // tapped: the click receiver opens the screen (a link no screen takes opens the app), the tap is reported
        try {
            notification.contentIntent.send();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        ShadowLooper.idleMainLooper();
        assertEquals(WelcomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        boolean reported = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Statistics")) {
            reported |= item.msg.contains("\"pushId\":\"p-9\"") && item.msg.contains("\"channel\":\"GETUI\"");
        }
        assertTrue(reported);

        // a malformed payload is dropped; the app's welcome clears the push notifications
        app.sendBroadcast(new Intent(ACTION).setPackage(app.getPackageName()).putExtra("action", 10001).putExtra("payload", "not json".getBytes()));
        ShadowLooper.idleMainLooper();
        assertEquals(1, notifications.size());
        app.sendBroadcast(new Intent("com.fentadex.logistics.consignor.action.welcome"));
        ShadowLooper.idleMainLooper();
        assertEquals(0, notifications.size());

        // the config centre's push switches turn JPush off and on again
        ConfigManager.getInstance().init(app);
        ConfigData data = new ConfigData();
        data.setOtherConfig(new Gson().fromJson("{\"pushConfig\":\"{\\\"jpush\\\":0}\"}", OtherConfig.class));
        ConfigManager.getInstance().refreshConfig(data);
        ShadowLooper.idleMainLooper();
        assertTrue(JPushInterface.isPushStopped(app));
        data.setOtherConfig(new Gson().fromJson("{\"pushConfig\":\"{\\\"jpush\\\":1}\"}", OtherConfig.class));
        ConfigManager.getInstance().refreshConfig(data);
        ShadowLooper.idleMainLooper();
        assertFalse(JPushInterface.isPushStopped(app));
    }
}
