package com.fentadex.logistics.consignor.common.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static server.AppSession.settle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fentadex.logistics.consignor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import server.AppSession;
import server.Accounts;
import server.BackendServer;
import server.DriverArea;

/** Tell a friend (from the settings): an SMS with the invite text, or contacts picked and invited by the server. */
@RunWith(RobolectricTestRunner.class)
public class TellFriendActivityTest {

    private BackendServer server;
    private Accounts.User me;

    @Before
    public void logIn() throws Exception {
        server = BackendServer.start();
        me = AppSession.logIn(server, "13800138000", "张三");
        RuntimeEnvironment.getApplication().getSharedPreferences("login_info", Context.MODE_PRIVATE).edit()
                .putInt("userType", Accounts.CONSIGNOR).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void sharesBySmsOrInvitesThePickedContacts() {
        // (the host has no SMS service: the receiver that texts the picked numbers is left out)
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.getBroadcastReceiver() instanceof com.fentadex.logistics.consignor.receiver.InviteFriendReceiver) {
                RuntimeEnvironment.getApplication().unregisterReceiver(w.getBroadcastReceiver());
            }
        }
        TellFriendActivity screen = Robolectric.buildActivity(TellFriendActivity.class, new Intent()).setup().get();
        screen.findViewById(R.id.ll_sms).performClick();
        Intent sms = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        assertEquals(screen.getString(R.string.share_sms_for_seller), sms.getStringExtra("sms_body"));

        // two contacts picked, one of them already a user: the other is invited
        server.accounts.addUser("13700000001", Accounts.DRIVER, "王师傅");
        screen.findViewById(R.id.ll_contacts).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(ContactsActivity.class.getName(), pick.getComponent().getClassName());
        Intent picked = new Intent()
                .putExtra("names", new String[] {"王师傅", "李四"})
                .putExtra("numbers", new String[] {"137-0000-0001", "139 0000 0002"});
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, picked);
        for (int i = 0; i < 300 && server.calls("/logistics/user/invitefriends") == 0; i++) {
            settle();
        }
        for (int i = 0; i < 10; i++) {
            settle();
        }
        assertEquals(Arrays.asList("13900000002"), DriverArea.of(server).invited(me));
    }
}
