package com.fentadex.logistics.consignor.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.AppSession.settle;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.uis.AddFriendResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Accounts;
import server.AppSession;
import server.BackendServer;

/** Adding a driver as a friend by phone: found, asked for his position, the result, then another number. */
@RunWith(RobolectricTestRunner.class)
public class AddFriendActivityTest {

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
    public void asksADriverAndContinuesWithAnotherNumber() {
        server.accounts.addUser("13700000001", Accounts.DRIVER, "王师傅");
        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddFriendActivity.class)).setup().get();
        assertEquals(add.getString(R.string.add_friend), ((TextView) add.findViewById(R.id.tv_title)).getText().toString());
        ((EditText) add.findViewById(R.id.et_tel)).setText("13700000001");
        add.findViewById(R.id.btn_next_step).performClick();
        Intent next = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(AddFriendConfirm.class.getName(), next.getComponent().getClassName());

        AddFriendConfirm confirm = Robolectric.buildActivity(AddFriendConfirm.class, next).setup().get();
        TextView nameTel = (TextView) confirm.findViewById(R.id.tv_name_tel);
        for (int i = 0; i < 100 && nameTel.getText().length() == 0; i++) {
            settle();
        }
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.rl_user_info).getVisibility());
        assertEquals("王师傅(13700000001)", ((TextView) confirm.findViewById(R.id.tv_name_tel)).getText().toString());

        // ask him: he becomes my friend; he has not agreed yet, so the result says an SMS asks him
        confirm.findViewById(R.id.btn_send).performClick();
        Intent result = null;
        for (int i = 0; i < 100 && result == null; i++) {
            settle();
            result = shadowOf(confirm).getNextStartedActivity();
            if (result != null && !result.getComponent().getClassName().equals(AddFriendResultActivity.class.getName())) {
                result = null;
            }
        }
        assertEquals(0, result.getIntExtra("smsLoate", -1));
        assertEquals(1, me.friends.size());
        assertEquals("13700000001", me.friends.get(0).get("telephone").getAsString());

        AddFriendResultActivity done = Robolectric.buildActivity(AddFriendResultActivity.class, result).setup().get();
        assertTrue(((TextView) done.findViewById(R.id.tv_content)).getText().toString().contains("回复短信Y"));
        // continue: back through the confirm screen to an empty number field
        done.findViewById(R.id.btn_continue).performClick();
        shadowOf(confirm).receiveResult(result, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        assertTrue(confirm.isFinishing());
        shadowOf(add).receiveResult(next, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        assertEquals("", ((EditText) add.findViewById(R.id.et_tel)).getText().toString());
    }
}
