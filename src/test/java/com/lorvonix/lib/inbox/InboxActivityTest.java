package com.lorvonix.lib.inbox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static server.AppSession.settle;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.cargo.blackboard.BlackboardFragment;
import com.lorvonix.lib_config_center.ConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import server.Accounts;
import server.AppSession;
import server.BackendServer;
import server.InboxArea;

/** The cargo home's inbox badge opens the inbox: groups with unread counts, a group's messages, one message. */
@RunWith(RobolectricTestRunner.class)
public class InboxActivityTest {

    private BackendServer server;
    private Accounts.User me;

    @Before
    public void logIn() throws Exception {
        server = BackendServer.start();
        me = AppSession.logIn(server, "13800138000", "张三");
        ConfigManager.getInstance().init(RuntimeEnvironment.getApplication());
        InboxArea inbox = InboxArea.of(server);
        inbox.post(me, InboxArea.SYSTEM, "欢迎使用");
        inbox.post(me, InboxArea.ORDER, "运单1001已装货");
        inbox.post(me, InboxArea.ORDER, "运单1001已到达");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void badgeOpensGroupsThenMessagesThenOneMessage() {
        // the cargo home shows the unread count on its inbox button
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BlackboardFragment blackboard = new BlackboardFragment();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, blackboard).commitNow();
        blackboard.refresh();
        TextView badge = (TextView) blackboard.getView().findViewById(R.id.badge);
        for (int i = 0; i < 100 && badge.getVisibility() != View.VISIBLE; i++) {
            settle();
        }
        assertEquals("3", badge.getText().toString());
        blackboard.getView().findViewById(R.id.btn_inbox).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(home).getNextStartedActivityForResult();
        Intent opened = forResult.intent;

        assertEquals(InboxActivity.class.getName(), opened.getComponent().getClassName());

        // the groups, each with its unread count and newest message
        InboxActivity groups = Robolectric.buildActivity(InboxActivity.class, opened).setup().get();
        ListView list = (ListView) groups.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        waitForRows(list, 2);
        assertEquals("系统通知（1）", text(list, 0, android.R.id.text1));
        assertEquals("运单消息（2）", text(list, 1, android.R.id.text1));
        assertEquals("运单1001已到达", text(list, 1, android.R.id.text2));

        // a group: its messages, newest first; reading it clears its unread count
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent groupIntent = shadowOf(groups).getNextStartedActivity();
        InboxActivity detail = Robolectric.buildActivity(InboxActivity.class, groupIntent).setup().get();
        assertEquals("运单消息", detail.getTitle().toString());
        ListView messages = (ListView) detail.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        waitForRows(messages, 2);
        assertEquals("运单1001已到达", text(messages, 0, android.R.id.text1));
        assertEquals("运单1001已装货", text(messages, 1, android.R.id.text1));
        assertEquals(1, InboxArea.of(server).unread(me, 0));

        // one message
        messages.performItemClick(messages.getAdapter().getView(1, null, messages), 1, 1);
        Intent messageIntent = shadowOf(detail).getNextStartedActivity();
        MessageActivity message = Robolectric.buildActivity(MessageActivity.class, messageIntent).setup().get();
        assertEquals("运单1001已装货", ((TextView) message.findViewById(R.id.text)).getText().toString());

        // back from the inbox: the badge reloads the count
        groups.onBackPressed();
        // (the support library hands the fragment its own request code, the low 16 bits)
        blackboard.onActivityResult(forResult.requestCode & 0xffff, shadowOf(groups).getResultCode(), null);
        for (int i = 0; i < 100 && !"1".equals(badge.getText().toString()); i++) {
            settle();
        }
        assertEquals("1", badge.getText().toString());
    }

    private static String text(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private static void waitForRows(ListView list, int rows) {
        for (int i = 0; i < 100 && list.getAdapter().getCount() < rows; i++) {
            settle();
        }
        assertEquals(rows, list.getAdapter().getCount());
    }
}
