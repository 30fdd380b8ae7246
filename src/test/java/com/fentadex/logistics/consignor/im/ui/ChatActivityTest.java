package com.fentadex.logistics.consignor.im.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.AppSession.settle;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import app.model.UserProfile;
import app.provider.AccountStore;
import server.Accounts;
import server.AppSession;
import server.BackendServer;
import server.ImArea;

/** Chat with a driver by user id: the loading screen looks the driver up, the history shows, a sent text shows and reaches the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    private BackendServer server;
    private Accounts.User me;
    private Accounts.User driver;

    @Before
    public void logIn() throws Exception {
        server = BackendServer.start();
        me = AppSession.logIn(server, "13800138000", "张三");
        UserProfile profile = new UserProfile();
        profile.setUserId(me.id);
        profile.setUserName(me.name);
        profile.setUserType(Accounts.CONSIGNOR);
        AccountStore.getInstance().insertAccount(RuntimeEnvironment.getApplication(), profile);
        driver = server.accounts.addUser("13912345678", Accounts.DRIVER, "王师傅");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void sendsAndShowsMessages() {
        ImArea.of(server).say(driver, me, "货还在吗");
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class,
                ChatActivity.createIntentByUserId(RuntimeEnvironment.getApplication(), driver.id)).setup();
        ChatActivity chat = controller.get();

        // the loading screen looks the driver up and hands the chat its IM name
        ShadowActivity.IntentForResult loading = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(ChatLoadingActivity.class.getName(), loading.intent.getComponent().getClassName());
        ChatLoadingActivity loader = Robolectric.buildActivity(ChatLoadingActivity.class, loading.intent).setup().get();
        for (int i = 0; i < 100 && !loader.isFinishing(); i++) {
            settle();
        }
        assertTrue(loader.isFinishing());
        ShadowActivity shadowLoader = shadowOf(loader);
        assertEquals(Activity.RESULT_OK, shadowLoader.getResultCode());
        assertEquals(ImArea.username(driver), shadowLoader.getResultIntent().getStringExtra("hxusername"));
        shadowOf(chat).receiveResult(loading.intent, shadowLoader.getResultCode(), shadowLoader.getResultIntent());
        settle();

        // the chat opens on the driver, with the history that the IM host holds
        assertEquals(ImArea.username(driver), chat.getUsername());
        ListView list = find(chat.getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < 100 && list.getAdapter().getCount() < 1; i++) {
            settle();
        }
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(row(list, 0).endsWith("货还在吗"));

        // turned, the screen keeps its chat and does not look the driver up again
        chat = controller.recreate().get();
        assertNull(shadowOf(chat).getNextStartedActivityForResult());
        list = find(chat.getWindow().getDecorView(), ListView.class);

        // a text typed and sent shows in the conversation and reaches the message centre
        find(chat.getWindow().getDecorView(), EditText.class).setText("在的，明天装车");
        find(chat.getWindow().getDecorView(), Button.class).performClick();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("张三: 在的，明天装车", row(list, 1));
        for (int i = 0; i < 100 && ImArea.of(server).centre.isEmpty(); i++) {
            settle();
        }
        assertEquals(1, ImArea.of(server).centre.size());
        ImArea.CentreMessage sent = ImArea.of(server).centre.get(0);
        assertEquals(me.id, sent.fromUid);
        assertEquals(driver.id, sent.toUid);
        assertEquals("在的，明天装车", sent.content);
    }

    @Test
    public void unknownUserClosesTheChat() {
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                ChatActivity.createIntentByUserId(RuntimeEnvironment.getApplication(), 999999L)).setup().get();
        ShadowActivity.IntentForResult loading = shadowOf(chat).getNextStartedActivityForResult();
        ChatLoadingActivity loader = Robolectric.buildActivity(ChatLoadingActivity.class, loading.intent).setup().get();
        for (int i = 0; i < 100 && !loader.isFinishing(); i++) {
            settle();
        }
        assertEquals(Activity.RESULT_CANCELED, shadowOf(loader).getResultCode());
        shadowOf(chat).receiveResult(loading.intent, Activity.RESULT_CANCELED, null);
        assertTrue(chat.isFinishing());
    }

    private static String row(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }

    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
