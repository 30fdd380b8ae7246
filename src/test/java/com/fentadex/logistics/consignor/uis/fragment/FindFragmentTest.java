package com.fentadex.logistics.consignor.uis.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.AppSession.settle;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.FindTrucksActivity;
import com.fentadex.logistics.consignor.common.ui.ViewAuthStatusNewActivity;
import com.fentadex.logistics.consignor.common.ui.widget.CityPicker;
import com.fentadex.logistics.consignor.common.ui.widget.LoadableListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.confirm.City;
import server.AppSession;
import server.Accounts;
import server.BackendServer;
import server.TruckArea;

/** The find-trucks tab: a verified user searches a route and gets the trucks on it; the others are stopped. */
@RunWith(RobolectricTestRunner.class)
public class FindFragmentTest {

    private static final int GUANGZHOU = 440100;
    private static final int SHENZHEN = 440300;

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
    public void searchesTheRouteAndListsItsTrucks() {
        verified(1, 1);
        TruckArea trucks = TruckArea.of(server);
        Accounts.User wang = server.accounts.addUser("13700000001", Accounts.DRIVER, "王师傅");
        Accounts.User li = server.accounts.addUser("13700000002", Accounts.DRIVER, "李师傅");
        Accounts.User zhao = server.accounts.addUser("13700000003", Accounts.DRIVER, "赵师傅");
        trucks.postTruck(wang, GUANGZHOU, SHENZHEN, 1, 9.6, 15, "粤A12345");
        // Li's truck is in a city that the app's city list does not know
        trucks.postTruck(li, GUANGZHOU, 0, 2, 6.8, 8, "粤A54321").addProperty("city", 999999);
        trucks.postTruck(zhao, SHENZHEN, GUANGZHOU, 1, 9.6, 15, "粤B11111");

        FindFragment tab = open();
        Intent search = searchRoute(tab);
        assertEquals(FindTrucksActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(GUANGZHOU, search.getIntExtra("start", 0));
        assertEquals(SHENZHEN, search.getIntExtra("end", 0));

        FindTrucksActivity list = Robolectric.buildActivity(FindTrucksActivity.class, search).setup().get();
        assertEquals("广州市——深圳市", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        LoadableListView view = (LoadableListView) list.findViewById(R.id.list_trucks);
        Adapter rows = ((android.widget.HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < 300 && rows.getCount() < 2; i++) {
            settle();
        }
        // the trucks leaving Guangzhou for Shenzhen or anywhere, newest first
        assertEquals(2, rows.getCount());
        assertEquals("李师傅", ((Cursor) rows.getItem(0)).getString(((Cursor) rows.getItem(0)).getColumnIndex("_contact")));
        assertEquals("王师傅", ((Cursor) rows.getItem(1)).getString(((Cursor) rows.getItem(1)).getColumnIndex("_contact")));
        assertEquals("未知位置", ((TextView) rows.getView(0, null, view).findViewById(R.id.tv_latest_city)).getText().toString());
        assertEquals("当天城市：广州市", ((TextView) rows.getView(1, null, view).findViewById(R.id.tv_latest_city)).getText().toString());

        // a row opens the driver's checks
        view.performItemClick(null, 1, rows.getItemId(0));
        Intent profile = shadowOf(list).getNextStartedActivity();
        assertEquals(ViewAuthStatusNewActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(li.id, profile.getLongExtra("userId", 0));
    }

    @Test
    public void theSearchWaitsForTheUsersChecks() {
        // {identity, avatar}: nothing submitted; identity under review; avatar (membership) under review
        int[][] stopped = {{0, 0}, {2, 1}, {1, 2}, {1, 0}, {-1, 1}};
        for (int[] flags : stopped) {
            verified(flags[0], flags[1]);
            FindFragment tab = open();
            assertNull(flags[0] + "/" + flags[1], searchRoute(tab));
        }
        verified(1, 1);
        assertEquals(FindTrucksActivity.class.getName(), searchRoute(open()).getComponent().getClassName());
    }

    private void verified(int identity, int avatar) {
        RuntimeEnvironment.getApplication().getSharedPreferences("login_info", Context.MODE_PRIVATE).edit()
                .putInt("AuthenticateFlag" + me.id, identity)
                .putInt("AvatarAuthenticateFlag" + me.id, avatar).commit();
    }

    private FindFragment open() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FindFragment tab = new FindFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab;
    }

    /** Picks 广州市 to 深圳市 and taps "search"; the screen that opens, or null. */
    private static Intent searchRoute(FindFragment tab) {
        // (a picker opens on the level of the city searched last time)
        tab.getView().findViewById(R.id.btn_start_city).performClick();
        pick(tab.startCityPicker, "广东省", "广州市");
        tab.getView().findViewById(R.id.btn_end_city).performClick();
        pick(tab.endCityPicker, "广东省", "深圳市");
        tab.getView().findViewById(R.id.btn_search).performClick();
        settle();
        return shadowOf(tab.getActivity()).getNextStartedActivity();
    }

    private static void pick(CityPicker picker, String province, String city) {
        // the button tapped shows this picker
        assertTrue(picker.isShowing());
        if (!tap(picker, city)) {
            tap(picker, province);
            tap(picker, city);
        }
    }

    /** Taps the city of that name in the picker's grid, if it shows it. */
    private static boolean tap(CityPicker picker, String name) {
        AdapterView<?> grid = (AdapterView<?>) picker.getContainer().findViewById(R.id.city_select_grid_view);
        Adapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (name.equals(((City) adapter.getItem(i)).getName())) {
                grid.performItemClick(adapter.getView(i, null, grid), i, i);
                return true;
            }
        }
        return false;
    }
}
