package com.fentadex.logistics.consignor.uis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.AppSession.settle;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.confirm.Promotion;
import app.consignor.api.UserService;
import server.AppSession;
import server.Accounts;
import server.BackendServer;
import server.MembershipArea;

/** A member reports a driver who installed the app: points for it, the history lists him; refusals. */
@RunWith(RobolectricTestRunner.class)
public class PromoteActivityTest {

    private BackendServer server;
    private Accounts.User me;
    private Application app;

    @Before
    public void logIn() throws Exception {
        server = BackendServer.start();
        me = AppSession.logIn(server, "13800138000", "张三");
        app = AppSession.pointAt(server);
        me.memberLevel = 1;
        // an authenticated consignor member sees the promote entry
        app.getSharedPreferences("login_info", Context.MODE_PRIVATE).edit()
                .putInt("userType", 2).putInt("vip_level_" + me.id, 1).commit();
        app.getSharedPreferences("login_info", Context.MODE_PRIVATE).edit().commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void reportedDriverEarnsPointsAndShowsInTheHistory() throws Exception {
        Accounts.User driver = server.accounts.addUser("13912345678", Accounts.DRIVER, "李四");
        driver.isAuthenticate = 1;
        // the profile sync (as the personal centre runs it) brings the member's privileges: the menu offers promotion
        UserService.getInstance().restoreSession(app);
        VipPrivilegeActivity menu = Robolectric.buildActivity(VipPrivilegeActivity.class).setup().get();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.layout_promote).getVisibility());
        menu.findViewById(R.id.layout_promote).performClick();
        PromoteActivity promote = Robolectric.buildActivity(PromoteActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        ((EditText) promote.findViewById(R.id.et_tel)).setText("13912345678");
        promote.findViewById(R.id.btn_add).performClick();
        Dialog done = waitForDialog("恭喜你上报成功！", R.id.tv_title);
        assertTrue(((TextView) done.findViewById(R.id.tv_msg)).getText().toString().contains(String.valueOf(MembershipArea.PROMOTE_POINTS)));
        assertEquals(MembershipArea.PROMOTE_POINTS, me.points);

        // the same number again, and one that is no user
        promote.findViewById(R.id.btn_add).performClick();
        waitForDialog(app.getString(R.string.promote_duplicate), R.id.tv_msg);
        ((EditText) promote.findViewById(R.id.et_tel)).setText("13700000000");
        promote.findViewById(R.id.btn_add).performClick();
        waitForDialog(app.getString(R.string.promote_no_exist), R.id.tv_msg);
        assertEquals(MembershipArea.PROMOTE_POINTS, me.points);

        promote.findViewById(R.id.btn_title_right_text).performClick();
        Intent history = shadowOf(app).getNextStartedActivity();
        assertEquals(PromoteListActivity.class.getName(), history.getComponent().getClassName());
        PromoteListActivity list = Robolectric.buildActivity(PromoteListActivity.class, history).setup().get();
        ListFragment fragment = (ListFragment) list.getSupportFragmentManager().findFragmentById(R.id.container);
        Promotion found = null;
        for (int i = 0; i < 100 && found == null; i++) {
            settle();
            ListAdapter items = fragment.getListView().getAdapter();
            for (int j = 0; items != null && j < items.getCount(); j++) {
                if (items.getItem(j) instanceof Promotion) {
                    found = (Promotion) items.getItem(j);
                }
            }
        }
        assertEquals("13912345678", found.getTelephone());
    }

    @Test
    public void theHistoryLoadsItsNextPage() {
        // 21 promoted users: a first page of 20, then the footer loads the last one
        for (int i = 0; i < 21; i++) {
            JsonObject record = new JsonObject();
            record.addProperty("userName", "司机" + i);
            record.addProperty("telephone", "139000001" + (10 + i));
            record.addProperty("installTime", 1000L + i);
            record.addProperty("updateTime", 1000L + i);
            MembershipArea.of(server).promotions(me).add(record);
        }
        PromoteListActivity list = Robolectric.buildActivity(PromoteListActivity.class).setup().get();
        ListFragment fragment = (ListFragment) list.getSupportFragmentManager().findFragmentById(R.id.container);
        waitForPromotions(fragment, 20);
        ListAdapter items = fragment.getListView().getAdapter();
        View footer = items.getView(items.getCount() - 1, null, fragment.getListView());
        assertFalse(items.getItem(items.getCount() - 1) instanceof Promotion);
        footer.performClick();
        waitForPromotions(fragment, 21);
    }

    private static void waitForPromotions(ListFragment fragment, int count) {
        int found = 0;
        for (int i = 0; i < 100 && found != count; i++) {
            settle();
            ListAdapter items = fragment.getListView().getAdapter();
            found = 0;
            for (int j = 0; items != null && j < items.getCount(); j++) {
                found += items.getItem(j) instanceof Promotion ? 1 : 0;
            }
        }
        assertEquals(count, found);
    }

    private static Dialog waitForDialog(String text, int id) {
        for (int i = 0; i < 100; i++) {
            settle();
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.findViewById(id) != null
                    && text.equals(((TextView) d.findViewById(id)).getText().toString())) {
                return d;
            }
        }
        throw new AssertionError("no dialog: " + text);
    }
}
