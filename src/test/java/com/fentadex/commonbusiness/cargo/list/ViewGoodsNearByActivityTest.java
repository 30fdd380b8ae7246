package com.fentadex.commonbusiness.cargo.list;

import static org.junit.Assert.assertEquals;
import static server.AppSession.settle;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fentadex.logistics.consignor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model.SubscribeMessage;
import server.AppSession;
import server.Accounts;
import server.BackendServer;
import server.MarketArea;

/** The two-tab route list: the route's own cargo, the count and list of the cargo around its start. */
@RunWith(RobolectricTestRunner.class)
public class ViewGoodsNearByActivityTest {

    private static final int GUANGZHOU = 440100;
    private static final int SHENZHEN = 440300;
    private static final int DONGGUAN = 4;

    private BackendServer server;

    @Before
    public void logIn() throws Exception {
        server = BackendServer.start();
        AppSession.logIn(server, "13800138000", "张三");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void showsTheRoutesCargoAndTheCargoAroundItsStart() {
        MarketArea market = MarketArea.of(server);
        Accounts.User poster = server.accounts.addUser("13912345678", Accounts.CONSIGNOR, "李四");
        market.near(SHENZHEN, DONGGUAN);
        market.addCargo(poster, SHENZHEN, GUANGZHOU, 1, 9.6, "深圳的货");
        market.addCargo(poster, DONGGUAN, GUANGZHOU, 1, 9.6, "东莞的货一");
        market.addCargo(poster, DONGGUAN, GUANGZHOU, 3, 6.8, "东莞的货二");

        Intent intent = ViewGoodsNearByActivity.createIntent(RuntimeEnvironment.getApplication(), SHENZHEN, GUANGZHOU, false);
        ViewGoodsNearByActivity screen = Robolectric.buildActivity(ViewGoodsNearByActivity.class, intent).setup().get();
        SegmentTitle tabs = (SegmentTitle) screen.findViewById(R.id.segment_title);
        ListView exclude = waitFor(screen, "exclude", 1);
        assertEquals("深圳的货", ((SubscribeMessage) exclude.getAdapter().getItem(0)).getDescription());
        for (int i = 0; i < 300 && !"周边(2)".contentEquals(tabs.getRightPart().getText()); i++) {
            settle();
        }
        assertEquals("周边(2)", tabs.getRightPart().getText().toString());
        assertEquals(true, tabs.isRedDotShown());

        // the nearby tab: the cargo leaving the cities around the start
        tabs.getRightPart().performClick();
        ListView include = waitFor(screen, "include", 2);
        assertEquals("东莞的货二", ((SubscribeMessage) include.getAdapter().getItem(0)).getDescription());
        assertEquals(false, tabs.isRedDotShown());
        assertEquals(View.GONE, screen.getSupportFragmentManager().findFragmentByTag("exclude").getView().getVisibility());
    }

    private static ListView waitFor(ViewGoodsNearByActivity screen, String tag, int count) {
        ListView list = null;
        for (int i = 0; i < 300 && (list == null || list.getAdapter().getCount() != count); i++) {
            settle();
            CargoListFragment fragment = (CargoListFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
            list = fragment == null || fragment.getView() == null ? null : (ListView) fragment.getView().findViewById(R.id.lv_cargo_list);
        }
        for (int i = 0; i < 5; i++) {
            settle();
        }
        assertEquals(count, list.getAdapter().getCount());
        return list;
    }
}
