package com.fentadex.logistics.consignor.common.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static server.AppSession.settle;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.fentadex.logistics.consignor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model.Goods;
import server.Accounts;
import server.BackendServer;
import server.MarketArea;

/** The cargo market: the cargo that the stand-in holds, narrowed by the filters, paged, empty. */
@RunWith(RobolectricTestRunner.class)
public class FindGoodsFragmentTest {

    /** Rows of src/main/res/raw/place.db. */
    private static final int GUANGZHOU = 440100;
    private static final int SHENZHEN = 440300;
    private static final String TOKEN = "0f3a9c2e7b1d4e8f9a6c5b2d1e0f7a3c";

    private BackendServer server;
    private MarketArea market;
    private FindGoodsFragment fragment;

    @Before
    public void logIn() throws Exception {
        server = BackendServer.start();
        market = MarketArea.of(server);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        app.getSharedPreferences("server_info", Context.MODE_PRIVATE).edit()
                .putString("server_web_url", server.url()).commit();
        Accounts.User me = server.accounts.addUser("13800138000", Accounts.CONSIGNOR, "张三");
        me.token = TOKEN;
        app.getSharedPreferences("login_info", Context.MODE_PRIVATE).edit()
                .putBoolean("login_flag", true)
                .putLong("userId", me.id)
                .putString("account", me.phone)
                .putString("cookie_token", TOKEN)
                .putString("password", TOKEN)
                .commit();
        Accounts.User poster = server.accounts.addUser("13912345678", Accounts.CONSIGNOR, "李四");
        market.supportCity(GUANGZHOU, 1);
        // 12 cargo from Guangzhou (3 of them for truck type 2), 1 from Shenzhen
        for (int i = 0; i < 12; i++) {
            market.addCargo(poster, GUANGZHOU, SHENZHEN, i % 4 == 0 ? 2 : 1, 9.6, "货物" + i);
        }
        market.addCargo(poster, SHENZHEN, GUANGZHOU, 1, 9.6, "深圳的货");

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new FindGoodsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void listsFiltersPagesAndShowsEmpty() {
        // the city that the host picks loads the first page of its cargo
        fragment.setCityId(GUANGZHOU);
        waitForCount(10);
        assertEquals(10, fragment.localAdapter.getCount());
        for (int i = 0; i < 10; i++) {
            Goods goods = (Goods) fragment.localAdapter.getItem(i);
            assertEquals(GUANGZHOU, goods.getStart());
        }
        assertEquals("货物11", ((Goods) fragment.localAdapter.getItem(0)).getDescription());

        // the footer offers more; tapping it appends the rest, then it hides
        View footer = (View) fragment.rootView.findViewById(R.id.ll_foot_loadmore).getParent();
        assertEquals(View.VISIBLE, footer.getVisibility());
        footer.performClick();
        waitForCount(12);
        assertEquals(12, fragment.localAdapter.getCount());
        assertEquals(View.GONE, footer.getVisibility());
        assertEquals("货物0", ((Goods) fragment.localAdapter.getItem(11)).getDescription());

        // the truck type narrows it
        fragment.setTruckType(2);
        waitForCount(3);
        assertEquals(3, fragment.localAdapter.getCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(2, ((Goods) fragment.localAdapter.getItem(i)).getTruckType());
        }
        assertEquals(View.GONE, fragment.emptyImage.getVisibility());

        // a length that no cargo has: the empty view
        fragment.setTruckLength("17.5");
        waitForCount(0);
        assertEquals(0, fragment.localAdapter.getCount());
        assertEquals(View.VISIBLE, fragment.emptyImage.getVisibility());
    }

    @Test
    public void nearbyListsTheCargoOfTheCitiesNearby() {
        market.near(GUANGZHOU, SHENZHEN);
        fragment.setCityId(GUANGZHOU);
        waitForCount(10);
        fragment.switchToNearby();
        for (int i = 0; i < 100 && fragment.nearbyAdapter.getCount() == 0; i++) {
            settle();
        }
        assertEquals(1, fragment.nearbyAdapter.getCount());
        assertEquals("深圳的货", ((Goods) fragment.nearbyAdapter.getItem(0)).getDescription());
    }

    @Test
    public void emptyCityWithoutTheMarketListsTheSupportedCities() {
        fragment.setCityId(SHENZHEN);
        waitForCount(1);
        fragment.setTruckType(2);
        waitForCount(0);
        CitySupportListFragment cities = null;
        for (int i = 0; i < 100 && (cities == null || cities.getItems() == null || cities.getItems().size() < 3); i++) {
            settle();
            cities = (CitySupportListFragment) fragment.getFragmentManager().findFragmentById(R.id.fl_fragment_container);
        }
        assertEquals(View.GONE, fragment.goodsList.getVisibility());
        assertEquals("深圳市", cities.getCityName());
        // the header, the province of the supported city with that city, the tail
        assertEquals(3, cities.getItems().size());
        CitySupportListFragment.CityGroup province = (CitySupportListFragment.CityGroup) cities.getItems().get(1);
        assertEquals("广东省", province.getName());
        assertEquals("广州市", province.getCities().get(0));
        assertEquals(1, server.calls("/logistics/user/getsupportcities"));
    }

    private void waitForCount(int count) {
        for (int i = 0; i < 100 && (fragment.localAdapter.getCount() != count || !fragment.refreshIdle); i++) {
            settle();
        }
        for (int i = 0; i < 5; i++) {
            settle();
        }
    }

    /** Runs the main looper and gives background calls real time. */
}
