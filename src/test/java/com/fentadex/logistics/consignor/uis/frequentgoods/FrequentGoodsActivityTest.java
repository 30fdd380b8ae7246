package com.fentadex.logistics.consignor.uis.frequentgoods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.AppSession.settle;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.model.FrequentGoods;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import server.Accounts;
import server.AppSession;
import server.BackendServer;
import server.MarketArea;

/** Frequent goods: the templates of my published cargo; deleting one in edit mode; picking one. */
@RunWith(RobolectricTestRunner.class)
public class FrequentGoodsActivityTest {

    /** Rows of src/main/res/raw/place.db. */
    private static final int GUANGZHOU = 440100;
    private static final int SHENZHEN = 440300;

    private BackendServer server;
    private Accounts.User me;

    @Before
    public void logIn() throws Exception {
        server = BackendServer.start();
        me = AppSession.logIn(server, "13800138000", "张三");
        MarketArea.of(server).addCargo(me, GUANGZHOU, SHENZHEN, 1, 9.6, "钢材");
        MarketArea.of(server).addCargo(me, SHENZHEN, GUANGZHOU, 1, 6.8, "水果");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void deletesInEditModeAndReturnsThePick() {
        FrequentGoodsActivity screen = open();
        ListView rows = (ListView) screen.findViewById(R.id.list_fq_goods);
        assertEquals(2, rows.getAdapter().getCount());
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("深圳市 - 广州市", ((TextView) first.findViewById(R.id.tv_route)).getText().toString());
        assertEquals(View.GONE, first.findViewById(R.id.btn_delete).getVisibility());

        // edit: delete the newest; leaving returns it as deleted
        screen.findViewById(R.id.xwtitle).findViewById(R.id.rl_right).performClick();
        first = rows.getAdapter().getView(0, null, rows);
        first.findViewById(R.id.btn_delete).performClick();
        assertEquals(1, rows.getAdapter().getCount());
        screen.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        ArrayList<FrequentGoods> deleted = shadowOf(screen).getResultIntent().getParcelableArrayListExtra("fq_del_list");
        assertEquals(1, deleted.size());
        assertEquals(SHENZHEN, deleted.get(0).start);
        for (int i = 0; i < 20; i++) {
            settle();
        }

        // again: only the other one is left; a tap returns it
        screen = open();
        rows = (ListView) screen.findViewById(R.id.list_fq_goods);
        assertEquals(1, rows.getAdapter().getCount());
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        FrequentGoods picked = shadowOf(screen).getResultIntent().getParcelableExtra("frequent_goods");
        assertEquals(GUANGZHOU, picked.start);
        assertEquals("9.6", picked.truckLengths);
    }

    private FrequentGoodsActivity open() {
        int loads = server.calls("/ymm-cargo-app/cargo/frequentCargoList");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        FrequentGoodsActivity.start(caller);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        FrequentGoodsActivity screen = Robolectric.buildActivity(FrequentGoodsActivity.class, intent).setup().get();
        ListView rows = (ListView) screen.findViewById(R.id.list_fq_goods);
        for (int i = 0; i < 100 && (rows.getAdapter() == null || server.calls("/ymm-cargo-app/cargo/frequentCargoList") == loads); i++) {
            settle();
        }
        for (int i = 0; i < 10; i++) {
            settle();
        }
        return screen;
    }
}
