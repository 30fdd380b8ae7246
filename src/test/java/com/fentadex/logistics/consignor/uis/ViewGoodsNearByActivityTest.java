package com.fentadex.logistics.consignor.uis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.AppSession.settle;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.widget.LoadableListView;
import com.google.gson.JsonObject;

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
import server.SubscribeArea;

/** A followed route's cargo, as the hall opens it: the route's own cargo, the nearby tab, its settings. */
@RunWith(RobolectricTestRunner.class)
public class ViewGoodsNearByActivityTest {

    private static final int GUANGZHOU = 440100;
    private static final int SHENZHEN = 440300;
    /** A city near Guangzhou that place.db does not hold (the market needs only its id). */
    private static final int FOSHAN = 7;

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
    public void listsTheRoutesCargoAndTheNearbyCargo() {
        MarketArea market = MarketArea.of(server);
        market.supportCity(GUANGZHOU, 1);
        market.near(GUANGZHOU, FOSHAN);
        Accounts.User poster = server.accounts.addUser("13912345678", Accounts.CONSIGNOR, "李四");
        market.addCargo(poster, GUANGZHOU, SHENZHEN, 1, 9.6, "广州到深圳一");
        market.addCargo(poster, GUANGZHOU, SHENZHEN, 1, 9.6, "广州到深圳二");
        market.addCargo(poster, SHENZHEN, GUANGZHOU, 1, 9.6, "深圳到广州");
        market.addCargo(poster, FOSHAN, SHENZHEN, 1, 9.6, "佛山到深圳");
        SubscribeArea.of(server).add(me, GUANGZHOU, SHENZHEN);
        JsonObject route = SubscribeArea.of(server).routes(me).get(0);
        String subId = me.id + "_" + route.get("searchId").getAsLong();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewGoodsNearByActivity.class);
        intent.putExtra("start", GUANGZHOU);
        intent.putExtra("end", SHENZHEN);
        intent.putExtra("sub_id", subId);
        ViewGoodsNearByActivity screen = Robolectric.buildActivity(ViewGoodsNearByActivity.class, intent).setup().get();
        assertEquals("广州市——深圳市", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        ListAdapter local = screen.localAdapter;
        for (int i = 0; i < 300 && local.getCount() < 2; i++) {
            settle();
        }
        assertEquals(2, local.getCount());
        assertEquals("广州到深圳二", ((SubscribeMessage) local.getItem(0)).getDescription());
        assertEquals("广州到深圳一", ((SubscribeMessage) local.getItem(1)).getDescription());

        // the nearby tab, pulled, lists the cargo from the cities near the start
        screen.findViewById(R.id.layout_tab_3).performClick();
        // (a pull on the list, as the user refreshes it)
        ((LoadableListView) screen.findViewById(R.id.find_good_list)).startRefreshing();
        for (int i = 0; i < 300 && screen.nearbyAdapter.getCount() < 1; i++) {
            settle();
        }
        assertEquals(1, screen.nearbyAdapter.getCount());
        assertEquals("佛山到深圳", ((SubscribeMessage) screen.nearbyAdapter.getItem(0)).getDescription());

        // "设置" opens the route's settings; a deleted route closes the list
        TextView setting = (TextView) screen.findViewById(R.id.btn_title_right_text);
        assertEquals("设置", setting.getText().toString());
        setting.performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(SubscribeSettingActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(subId, opened.getStringExtra("sub_id"));
        shadowOf(screen).receiveResult(opened, Activity.RESULT_OK, null);
        assertTrue(screen.isFinishing());
    }
}
