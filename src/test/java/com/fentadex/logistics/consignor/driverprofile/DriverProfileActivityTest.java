package com.fentadex.logistics.consignor.driverprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static server.AppSession.settle;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.AppSession;
import server.Accounts;
import server.BackendServer;
import server.CommentArea;
import server.DriverArea;

/** The newer driver profile (opened by its createIntentForFriend): his truck, a precise locate, unfollow. */
@RunWith(RobolectricTestRunner.class)
public class DriverProfileActivityTest {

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
    public void showsLocatesAndUnfollowsTheDriver() {
        DriverArea drivers = DriverArea.of(server);
        Accounts.User wang = drivers.addDriver("13700000001", "王师傅", "粤A12345", 1, 9.6, 15);
        drivers.profile(wang).addProperty("numberAuthenticate", 1);
        drivers.follow(me, wang);
        drivers.locate(wang, 440100, 23.13, 113.26);
        drivers.agree(me, wang);
        me.memberLocateCount = 5;

        DriverProfileActivity screen = Robolectric.buildActivity(DriverProfileActivity.class,
                DriverProfileActivity.createIntentForFriend(RuntimeEnvironment.getApplication(), wang.id, true)).setup().get();
        TextView name = (TextView) screen.findViewById(R.id.tv_driver_name);
        TextView locate = (TextView) screen.findViewById(R.id.tv_loc_accurate);
        for (int i = 0; i < 300 && (!"王师傅".equals(name.getText().toString()) || !"精准定位(5次)".equals(locate.getText().toString())); i++) {
            settle();
        }
        assertEquals("王师傅", name.getText().toString());
        assertEquals("粤A12345", ((TextView) screen.findViewById(R.id.tv_truck_number)).getText().toString());
        String telReg = ((TextView) screen.findViewById(R.id.tv_driver_tel_reg)).getText().toString();
        assertTrue(telReg, telReg.matches("\\S+  \\d{4}-\\d{2}-\\d{2}注册"));
        assertEquals("精准定位(5次)", locate.getText().toString());

        // a precise locate uses one of the member's locates
        locate.performClick();
        for (int i = 0; i < 300 && !"精准定位(4次)".equals(locate.getText().toString()); i++) {
            settle();
        }
        assertEquals(4, me.memberLocateCount);
        assertEquals("精准定位(4次)", locate.getText().toString());

        // unfollow, confirmed: he leaves the user's trucks
        screen.findViewById(R.id.rl_right).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        clickText(confirm.getWindow().getDecorView(), "确定");
        for (int i = 0; i < 300 && DriverArea.friend(me, wang.id) != null; i++) {
            settle();
        }
        assertNull(DriverArea.friend(me, wang.id));
        for (int i = 0; i < 300 && screen.findViewById(R.id.tv_call).getVisibility() != View.GONE; i++) {
            settle();
        }
        assertEquals(View.GONE, screen.findViewById(R.id.tv_call).getVisibility());
    }

    @Test
    public void showsTheRatingsHeReceived() {
        Accounts.User wang = DriverArea.of(server).addDriver("13700000001", "王师傅", "粤A12345", 1, 9.6, 15);
        CommentArea.of(server).receive(wang, CommentArea.GOOD, "准时");
        CommentArea.of(server).receive(wang, CommentArea.BAD, "态度差");

        DriverProfileActivity screen = Robolectric.buildActivity(DriverProfileActivity.class,
                DriverProfileActivity.createIntentForFriend(RuntimeEnvironment.getApplication(), wang.id, false)).setup().get();
        TextView count = (TextView) screen.findViewById(R.id.tv_comment_count);
        for (int i = 0; i < 300 && !"2人评价".equals(count.getText().toString()); i++) {
            settle();
        }
        assertEquals(View.VISIBLE, screen.findViewById(R.id.div_comment_info).getVisibility());
        assertEquals("2人评价", count.getText().toString());
        assertEquals("1", ((TextView) screen.findViewById(R.id.tv_good_comment_count)).getText().toString());
        assertEquals("1", ((TextView) screen.findViewById(R.id.tv_bad_comment_count)).getText().toString());
    }

    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
