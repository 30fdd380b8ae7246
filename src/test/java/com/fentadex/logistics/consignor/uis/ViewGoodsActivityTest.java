package com.fentadex.logistics.consignor.uis;

import static org.junit.Assert.assertEquals;
import static server.AppSession.settle;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.fragment.CitySupportListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.model.SubscribeMessage;
import server.AppSession;
import server.Accounts;
import server.BackendServer;
import server.MarketArea;
import server.SubscribeArea;

/** A followed route's cargo on the single-list screen: pages of the route's cargo; none at all. */
@RunWith(RobolectricTestRunner.class)
public class ViewGoodsActivityTest {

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
    public void pagesTheRoutesCargoOrShowsTheSupportedCities() {
        MarketArea market = MarketArea.of(server);
        Accounts.User poster = server.accounts.addUser("13912345678", Accounts.CONSIGNOR, "李四");
        for (int i = 0; i < 12; i++) {
            market.addCargo(poster, SHENZHEN, GUANGZHOU, 1, 9.6, "货物" + i);
        }
        market.addCargo(poster, SHENZHEN, SHENZHEN, 1, 9.6, "市内的货");
        ViewGoodsActivity screen = open(SHENZHEN, GUANGZHOU);
        assertEquals("深圳市——广州市", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        waitFor(screen, 10);
        assertEquals("货物11", ((SubscribeMessage) screen.adapter.getItem(0)).getDescription());
        // the list's "more": the next page follows the first
        screen.loadData();
        waitFor(screen, 12);
        assertEquals("货物11", ((SubscribeMessage) screen.adapter.getItem(0)).getDescription());
        assertEquals("货物0", ((SubscribeMessage) screen.adapter.getItem(11)).getDescription());
        // a pull starts over with the first page
        screen.goodsList.startRefreshing();
        waitFor(screen, 10);
        assertEquals(10, screen.adapter.getCount());

        // a route without cargo in a city without the market: the supported cities instead
        market.supportCity(SHENZHEN, 1);
        ViewGoodsActivity empty = open(GUANGZHOU, SHENZHEN);
        CitySupportListFragment cities = null;
        for (int i = 0; i < 300 && cities == null; i++) {
            settle();
            cities = (CitySupportListFragment) empty.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container);
        }
        for (int i = 0; i < 5; i++) {
            settle();
        }
        assertEquals(View.GONE, empty.goodsList.getVisibility());
        assertEquals("广州市", cities.getCityName());
    }

    @Test
    public void aFailedLoadEndsTheRefresh() {
        // no network: the first page fails, the list stops refreshing and says so
        server.stop();
        ViewGoodsActivity screen = open(SHENZHEN, GUANGZHOU);
        for (int i = 0; i < 20; i++) {
            settle();
        }
        assertEquals(screen.getString(R.string.custom_pull_refresh),
                ((TextView) screen.goodsList.findViewById(R.id.head_tipsTextView)).getText().toString());
        assertEquals(screen.getString(R.string.fail_refresh), ShadowToast.getTextOfLatestToast());
    }

    private ViewGoodsActivity open(int start, int end) {
        SubscribeArea.of(server).add(me, start, end);
        long searchId = SubscribeArea.of(server).routes(me).get(SubscribeArea.of(server).routes(me).size() - 1).get("searchId").getAsLong();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewGoodsActivity.class);
        intent.putExtra("start", start);
        intent.putExtra("end", end);
        intent.putExtra("sub_id", me.id + "_" + searchId);
        return Robolectric.buildActivity(ViewGoodsActivity.class, intent).setup().get();
    }

    private static void waitFor(ViewGoodsActivity screen, int count) {
        for (int i = 0; i < 300 && screen.adapter.getCount() != count; i++) {
            settle();
        }
        for (int i = 0; i < 5; i++) {
            settle();
        }
        assertEquals(count, screen.adapter.getCount());
    }
}
