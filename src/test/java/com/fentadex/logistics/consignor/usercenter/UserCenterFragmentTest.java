package com.fentadex.logistics.consignor.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.AppSession.settle;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.fentadex.logisitcs.lib.websdk.ui.XWWebContentActivity;
import com.fentadex.logisitcs.lib.websdk.ui.XWWebContentActivityTest;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.auth.GetAuthResultService;
import com.fentadex.logistics.consignor.common.ui.SettingsActivity;
import com.fentadex.logistics.consignor.uis.ConsignorMainTabsActivity;
import com.fentadex.logistics.consignor.uis.PersonalBaseInfoActivity;
import com.fentadex.logistics.consignor.usercenter.account.UserAccountActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.lorvonix.lib_config_center.ConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.model.UserProfile;
import app.provider.AccountStore;
import server.AppSession;
import server.Accounts;
import server.BackendServer;
import server.StatisticsArea;
import server.UserCenterArea;
import server.VerifyArea;

/** The user-centre tab: the stand-in's balance, points and company in the header; its entries. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterFragmentTest {

    private BackendServer server;
    private Accounts.User me;
    private Application app;

    @Before
    public void logIn() throws Exception {
        server = BackendServer.start();
        me = AppSession.logIn(server, "13800138000", "张三");
        app = AppSession.pointAt(server);
        // an authenticated consignor gets the four tabs, the user centre among them
        app.getSharedPreferences("login_info", Context.MODE_PRIVATE).edit()
                .putInt("userType", 2).putInt("vip_level_" + me.id, 1)
                .putInt("AuthenticateFlag" + me.id, 1).putInt("AvatarAuthenticateFlag" + me.id, 1).commit();
        ConfigManager.getInstance().init(app);
        // as a login leaves it: the stored profile, and services made for this server (a new process)
        UserProfile profile = new UserProfile();
        profile.setUserId(me.id);
        profile.setUserName("张三");
        profile.setTelephone(me.phone);
        AccountStore.getInstance().insertAccount(app, profile);
        UserCenterApi.reset();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void headerShowsBalanceAndPointsAndOpensTheEntries() throws Exception {
        me.balance = 12345;
        me.points = 320;
        me.company = "张三物流";
        UserCenterArea.of(server).publishInnerApp("integral_benefit", "积分福利", server.url() + "/points/benefit.html");
        ConsignorMainTabsActivity home = Robolectric.buildActivity(ConsignorMainTabsActivity.class).setup().get();
        UserCenterFragment tab = null;
        for (Fragment f : home.getSupportFragmentManager().findFragmentById(R.id.root_view).getChildFragmentManager().getFragments()) {
            if (f instanceof UserCenterFragment) {
                tab = (UserCenterFragment) f;
            }
        }
        TextView balance = (TextView) tab.getView().findViewById(R.id.tv_l_val);
        for (int i = 0; i < 50 && !balance.getText().toString().startsWith("123.45"); i++) {
            settle();
        }
        assertEquals("123.45元", balance.getText().toString());
        assertEquals("320", ((TextView) tab.getView().findViewById(R.id.tv_r_val)).getText().toString());
        assertEquals("张三物流", ((TextView) tab.getView().findViewById(R.id.tv_user_info)).getText().toString());
        // the published points page joins the menu, in its place after the truck park
        android.support.v7.widget.RecyclerView menu = (android.support.v7.widget.RecyclerView) tab.getView().findViewById(R.id.usecenter_rv);
        for (int i = 0; i < 50 && menu.getAdapter().getItemCount() < 8; i++) {
            settle();
        }
        assertEquals(8, menu.getAdapter().getItemCount());
        // its entry opens the page in the web screen
        settle();
        menu.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(XWWebContentActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.url() + "/points/benefit.html", page.getStringExtra("url"));
        // and the tap is reported to the server's event statistics
        for (int i = 0; i < 50 && !tapped(server, "points_more"); i++) {
            settle();
        }
        assertEquals(true, tapped(server, "points_more"));

        tab.getView().findViewById(R.id.ll_left_part).performClick();
        Intent account = shadowOf(app).getNextStartedActivity();
        assertEquals(UserAccountActivity.class.getName(), account.getComponent().getClassName());
        assertEquals(12345, account.getIntExtra("balance", 0));
        tab.getView().findViewById(R.id.ll_user_holder).performClick();
        assertEquals(PersonalBaseInfoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        tab.getView().findViewById(R.id.item_more).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // 使用帮助: the server's help page, listing its entries
        tab.getView().findViewById(R.id.item_usehelp).performClick();
        String help = shadowOf(app).getNextStartedActivity().getStringExtra("url");
        assertEquals(server.url() + "/common-problem/index.html", help);
        assertTrue(XWWebContentActivityTest.fetch(help).contains("如何发布货源？"));
    }

    @Test
    public void failedVerificationShowsTheFailPanel() throws Exception {
        VerifyArea.of(server).review(me, false, "营业执照不清晰");
        ConsignorMainTabsActivity home = Robolectric.buildActivity(ConsignorMainTabsActivity.class).setup().get();
        UserCenterFragment tab = null;
        for (Fragment f : home.getSupportFragmentManager().findFragmentById(R.id.root_view).getChildFragmentManager().getFragments()) {
            if (f instanceof UserCenterFragment) {
                tab = (UserCenterFragment) f;
            }
        }
        // the tab asks for the verification result in the background
        Intent service = shadowOf(app).getNextStartedService();
        while (service != null && !GetAuthResultService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildIntentService(GetAuthResultService.class, service).create().handleIntent();
        ConsignorAuthFailFragment fail = null;
        for (int i = 0; i < 50 && fail == null; i++) {
            settle();
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                if (f instanceof ConsignorAuthFailFragment && f.isAdded() && !f.isHidden()) {
                    fail = (ConsignorAuthFailFragment) f;
                }
            }
        }
        // the header: name, state, reason, action
        TextView reason = (TextView) ((android.view.ViewGroup) fail.getView().findViewById(R.id.driver_auth_fail)).getChildAt(2);
        assertEquals(true, reason.getText().toString().contains("失败原因:营业执照不清晰"));
        fail.getView().findViewById(R.id.item_more_auth_fail).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** Whether the stand-in holds a tap on the user centre's element. */
    private static boolean tapped(BackendServer server, String element) {
        for (JsonObject event : StatisticsArea.of(server).events) {
            if (new JsonPrimitive(UserCenterFragment.PAGE_NAME).equals(event.get("page"))
                    && new JsonPrimitive("tap").equals(event.get("event_type"))
                    && new JsonPrimitive(element).equals(event.get("element_id"))) {
                return true;
            }
        }
        return false;
    }
}
