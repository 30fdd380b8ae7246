package com.fentadex.logistics.consignor.uis.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static server.AppSession.settle;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentadex.logisitcs.lib.websdk.ui.XWWebContentActivity;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.AboutActivity;
import com.fentadex.logistics.consignor.uis.ConsignorMainTabsActivity;
import com.fentadex.logistics.consignor.uis.VIPUpgradeActivity;
import com.lorvonix.lib_config_center.ConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppSession;
import server.Accounts;
import server.BackendServer;
import server.UserCenterArea;

/** The older personal centre (third tab of a not yet authenticated consignor) with its banner. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterFragmentTest {

    private BackendServer server;
    private Accounts.User me;
    private Application app;

    @Before
    public void logIn() throws Exception {
        server = BackendServer.start();
        me = AppSession.logIn(server, "13800138000", "张三");
        app = AppSession.pointAt(server);
        app.getSharedPreferences("login_info", Context.MODE_PRIVATE).edit()
                .putInt("AuthenticateFlag" + me.id, 1).putInt("AvatarAuthenticateFlag" + me.id, 1).commit();
        ConfigManager.getInstance().init(app);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void showsTheStandInsProfileAndActivitiesAndOpensTheEntries() {
        UserCenterArea.of(server).addActivity("春运活动", server.url() + "/activity/spring.html");
        ConsignorMainTabsActivity home = Robolectric.buildActivity(ConsignorMainTabsActivity.class).setup().get();
        View tab3 = home.findViewById(R.id.layout_tab_3);
        tab3.setEnabled(true);
        tab3.performClick();
        PersonalCenterFragment tab = null;
        for (Fragment f : home.getSupportFragmentManager().findFragmentById(R.id.root_view).getChildFragmentManager().getFragments()) {
            if (f instanceof PersonalCenterFragment) {
                tab = (PersonalCenterFragment) f;
            }
        }
        TextView name = (TextView) tab.getView().findViewById(R.id.tv_my_name);
        View banner = tab.getView().findViewById(R.id.fl_banner);
        for (int i = 0; i < 50 && (!"张三".equals(name.getText().toString()) || banner.getVisibility() != View.VISIBLE); i++) {
            settle();
        }
        assertEquals("张三", name.getText().toString());
        assertEquals(app.getString(R.string.telephone_format, "13800138000"),
                ((TextView) tab.getView().findViewById(R.id.tv_my_phone)).getText().toString());
        assertEquals(View.VISIBLE, banner.getVisibility());
        // a tap on the activity opens its page in the web screen
        settle();
        ((ViewGroup) tab.getView().findViewById(R.id.banner)).getChildAt(0).performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(XWWebContentActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.url() + "/activity/spring.html", page.getStringExtra("url"));

        // not a member yet: the privilege row offers the upgrade
        tab.getView().findViewById(R.id.layout_vip_own).performClick();
        assertEquals(VIPUpgradeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        tab.getView().findViewById(R.id.layout_about_us).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
