package com.fentadex.logistics.consignor.cargo.list;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static server.AppSession.settle;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.uis.SubscribeSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.model.SubscribeMessage;
import server.AppSession;
import server.Accounts;
import server.BackendServer;
import server.MarketArea;
import server.SubscribeArea;

/** The newer cargo list of a followed route: the route's cargo, narrowed by truck type; its settings. */
@RunWith(RobolectricTestRunner.class)
public class ConsignorViewGoodsActivityTest {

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
    public void listsTheRoutesCargoNarrowedByTruckType() {
        MarketArea market = MarketArea.of(server);
        Accounts.User poster = server.accounts.addUser("13912345678", Accounts.CONSIGNOR, "李四");
        market.addCargo(poster, SHENZHEN, GUANGZHOU, 1, 9.6, "平板的货");
        market.addCargo(poster, SHENZHEN, GUANGZHOU, 3, 6.8, "厢式的货");
        market.addCargo(poster, SHENZHEN, SHENZHEN, 1, 9.6, "市内的货");
        SubscribeArea.of(server).add(me, SHENZHEN, GUANGZHOU);
        long searchId = SubscribeArea.of(server).routes(me).get(0).get("searchId").getAsLong();
        Intent intent = ConsignorViewGoodsActivity.newIntent(RuntimeEnvironment.getApplication(), SHENZHEN, GUANGZHOU);
        intent.putExtra("sub_id", me.id + "_" + searchId);
        ConsignorViewGoodsActivity screen = Robolectric.buildActivity(ConsignorViewGoodsActivity.class, intent).setup().get();

        ListView list = waitFor(screen, 2);
        assertEquals("厢式的货", ((SubscribeMessage) list.getAdapter().getItem(0)).getDescription());

        // 车型: 厢式 (type 3) leaves the one cargo of that type
        screen.findViewById(R.id.filter_truck_type).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(3);
        list = waitFor(screen, 1);
        assertEquals("厢式的货", ((SubscribeMessage) list.getAdapter().getItem(0)).getDescription());
        assertEquals("厢式", ((TextView) screen.findViewById(R.id.filter_truck_type)).getText().toString());

        // the title's 设置 opens the route's settings
        screen.findViewById(R.id.btn_title_right_text).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SubscribeSettingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(me.id + "_" + searchId, next.getStringExtra("sub_id"));
    }

    private static ListView waitFor(ConsignorViewGoodsActivity screen, int count) {
        ListView list = null;
        for (int i = 0; i < 300 && (list == null || list.getAdapter().getCount() != count); i++) {
            settle();
            list = (ListView) screen.findViewById(R.id.lv_cargo_list);
        }
        for (int i = 0; i < 5; i++) {
            settle();
        }
        assertEquals(count, list.getAdapter().getCount());
        return list;
    }
}
