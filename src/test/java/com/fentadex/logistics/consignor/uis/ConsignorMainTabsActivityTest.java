package com.fentadex.logistics.consignor.uis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.cargo.blackboard.BlackboardFragment;
import com.fentadex.logistics.consignor.common.ui.AvatarAuthRequiredActivity;
import com.fentadex.logistics.consignor.common.ui.fragment.FindGoodsFragment;
import com.fentadex.logistics.consignor.service.BackgroundService;
import com.fentadex.logistics.consignor.uis.fragment.AuthGuideFragment;
import com.fentadex.logistics.consignor.uis.fragment.FindFragment;
import com.fentadex.logistics.consignor.uis.fragment.LowLevelMainTabsFragment;
import com.fentadex.logistics.consignor.uis.fragment.MainTabsFragment;
import com.fentadex.logistics.consignor.uis.fragment.PersonalCenterFragment;
import com.fentadex.logistics.consignor.uis.fragment.SubscribePanelFragment;
import com.fentadex.logistics.consignor.usercenter.UserCenterFragment;
import com.lorvonix.lib_config_center.ConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.model.Goods;
import app.model.UserProfile;
import app.provider.AccountStore;
import server.Accounts;
import server.AppSession;
import server.BackendServer;
import server.MarketArea;

/** Home: the tabs for both auth states, the prompt for missing data, back to the exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class ConsignorMainTabsActivityTest {

    private static final String TOKEN = "0f3a9c2e7b1d4e8f9a6c5b2d1e0f7a3c";

    private long userId;

    private BackendServer server;
    private Application app;

    @Before
    public void logIn() throws Exception {
        server = BackendServer.start();
        Accounts.User user = server.accounts.addUser("13800138000", Accounts.CONSIGNOR, "张三");
        user.token = TOKEN;
        userId = user.id;
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        app.getSharedPreferences("server_info", Context.MODE_PRIVATE).edit()
                .putString("server_web_url", server.url()).commit();
        app.getSharedPreferences("login_info", Context.MODE_PRIVATE).edit()
                .putBoolean("login_flag", true)
                .putLong("userId", userId)
                .putString("account", "13800138000")
                .putString("cookie_token", TOKEN)
                .putString("password", TOKEN)
                // ID and avatar checked: no prompt unless a test changes them
                .putInt("AuthenticateFlag" + userId, 1)
                .putInt("AvatarAuthenticateFlag" + userId, 1)
                .commit();
        // the splash, which always runs before home, loads the stored config
        ConfigManager.getInstance().init(app);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void lowLevelAccountGetsThreeTabs() {
        ConsignorMainTabsActivity home = open();
        assertEquals(BackgroundService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        FragmentManager tabs = tabs(home, LowLevelMainTabsFragment.class);
        assertEquals(3, tabs.getFragments().size());
        assertEquals(AuthGuideFragment.class, shownTab(tabs).getClass());
        click(home, R.id.layout_tab_2);
        assertEquals(FindFragment.class, shownTab(tabs).getClass());
        click(home, R.id.layout_tab_3);
        assertEquals(PersonalCenterFragment.class, shownTab(tabs).getClass());
        click(home, R.id.layout_tab_1);
        assertEquals(AuthGuideFragment.class, shownTab(tabs).getClass());
    }

    @Test
    public void turnedHomeKeepsOneTabSet() {
        ConsignorMainTabsActivity home = Robolectric.buildActivity(ConsignorMainTabsActivity.class).setup().recreate().get();
        settle();
        assertEquals(1, home.getSupportFragmentManager().getFragments().size());
        // and its tabs still switch
        FragmentManager tabs = tabs(home, LowLevelMainTabsFragment.class);
        assertEquals(3, tabs.getFragments().size());
        click(home, R.id.layout_tab_2);
        assertEquals(FindFragment.class, shownTab(tabs).getClass());
    }

    @Test
    public void authenticatedAccountGetsFourTabs() {
        app.getSharedPreferences("login_info", Context.MODE_PRIVATE).edit()
                .putInt("userType", 2).putInt("vip_level_" + userId, 1).commit();
        ConsignorMainTabsActivity home = open();
        FragmentManager tabs = tabs(home, MainTabsFragment.class);
        assertEquals(4, tabs.getFragments().size());
        assertEquals(UserCenterFragment.class, shownTab(tabs).getClass());
        click(home, R.id.layout_tab_1);
        assertEquals(BlackboardFragment.class, shownTab(tabs).getClass());
        click(home, R.id.layout_tab_3);
        assertEquals(SubscribePanelFragment.class, shownTab(tabs).getClass());
        click(home, R.id.layout_tab_4);
        assertEquals(FindGoodsFragment.class, shownTab(tabs).getClass());
    }

    @Test
    public void turnedAuthenticatedHomeStillSwitchesTabs() {
        app.getSharedPreferences("login_info", Context.MODE_PRIVATE).edit()
                .putInt("userType", 2).putInt("vip_level_" + userId, 1).commit();
        ConsignorMainTabsActivity home = Robolectric.buildActivity(ConsignorMainTabsActivity.class).setup().recreate().get();
        settle();
        FragmentManager tabs = tabs(home, MainTabsFragment.class);
        assertEquals(4, tabs.getFragments().size());
        click(home, R.id.layout_tab_1);
        assertEquals(BlackboardFragment.class, shownTab(tabs).getClass());
    }

    @Test
    public void fourthTabListsTheCargoOfTheLastCity() {
        // place.db: 440100 广州市, 440300 深圳市; the last city is the one the app located or picked
        app.getSharedPreferences("login_info", Context.MODE_PRIVATE).edit()
                .putInt("userType", 2).putInt("vip_level_" + userId, 1).putInt("last_city_id", 440100).commit();
        MarketArea market = MarketArea.of(server);
        market.supportCity(440100, 1);
        Accounts.User poster = server.accounts.addUser("13912345678", Accounts.CONSIGNOR, "李四");
        market.addCargo(poster, 440100, 440300, 1, 9.6, "广州的货");
        market.addCargo(poster, 440300, 440100, 1, 9.6, "深圳的货");
        ConsignorMainTabsActivity home = open();
        FragmentManager tabs = tabs(home, MainTabsFragment.class);
        click(home, R.id.layout_tab_4);
        ListView list = (ListView) shownTab(tabs).getView().findViewById(R.id.find_good_list);
        java.util.List<Goods> goods = new java.util.ArrayList<Goods>();
        for (int i = 0; i < 50 && goods.isEmpty(); i++) {
            settle();
            for (int j = 0; j < list.getAdapter().getCount(); j++) {
                if (list.getAdapter().getItem(j) instanceof Goods) {
                    goods.add((Goods) list.getAdapter().getItem(j));
                }
            }
        }
        assertEquals(1, goods.size());
        assertEquals("广州的货", goods.get(0).getDescription());
    }

    @Test
    public void missingIdPromptsForTheRegistration() {
        flags(0, 0);
        open();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals(RegisterThirdActivity.class.getName(), next());
    }

    @Test
    public void failedAvatarPromptsForTheAvatarCheck() {
        flags(1, -1);
        open();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals(AvatarAuthRequiredActivity.class.getName(), next());
    }

    @Test
    public void missingCompanyPromptsForTheProfile() {
        UserProfile user = new UserProfile();
        user.setUserId(userId);
        user.setCompanyName("");
        AccountStore.getInstance().insertAccount(app, user);
        open();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.alert_fullfill_profile), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(RegisterForthActivity.class.getName(), next());
    }

    @Test
    public void backOpensTheExitDialog() {
        ConsignorMainTabsActivity home = open();
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.ok).performClick();
        assertTrue(home.isFinishing());
    }

    // ---- helpers ----

    private ConsignorMainTabsActivity open() {
        ConsignorMainTabsActivity home = Robolectric.buildActivity(ConsignorMainTabsActivity.class).setup().get();
        settle();
        return home;
    }

    private void flags(int id, int avatar) {
        app.getSharedPreferences("login_info", Context.MODE_PRIVATE).edit()
                .putInt("AuthenticateFlag" + userId, id).putInt("AvatarAuthenticateFlag" + userId, avatar).commit();
    }

    private static FragmentManager tabs(ConsignorMainTabsActivity home, Class<? extends Fragment> type) {
        Fragment container = home.getSupportFragmentManager().findFragmentById(R.id.root_view);
        assertEquals(type, container.getClass());
        return container.getChildFragmentManager();
    }

    private static Fragment shownTab(FragmentManager tabs) {
        Fragment shown = null;
        for (Fragment f : tabs.getFragments()) {
            if (!f.isHidden()) {
                assertTrue("one tab shows", shown == null);
                shown = f;
            }
        }
        return shown;
    }

    private static void click(ConsignorMainTabsActivity home, int id) {
        View tab = home.findViewById(id);
        tab.setEnabled(true);
        tab.performClick();
        settle();
    }

    private String next() {
        settle();
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static void settle() {
        AppSession.settle(5);
    }
}
