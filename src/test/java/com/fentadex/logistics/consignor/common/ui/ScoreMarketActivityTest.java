package com.fentadex.logistics.consignor.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.AppSession.settle;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.model.ScoreGainRecord;
import app.model.ScoreGoods;
import app.model.ScoreGoodsBought;
import server.AppSession;
import server.Accounts;
import server.BackendServer;
import server.PointsArea;

/** Points mall: the stand-in's goods and points; an exchange lowers the points; earned and bought. */
@RunWith(RobolectricTestRunner.class)
public class ScoreMarketActivityTest {

    private BackendServer server;
    private Accounts.User me;
    private Application app;

    @Before
    public void logIn() throws Exception {
        server = BackendServer.start();
        me = AppSession.logIn(server, "13800138000", "张三");
        app = AppSession.pointAt(server);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void exchangeLowersThePointsAndShowsInTheRecords() {
        PointsArea points = PointsArea.of(server);
        points.gain(me, 500, "发布货源奖励");
        points.addProduct("保温杯", "不锈钢保温杯", 300);
        points.addProduct("充电宝", "一万毫安", 800);
        ScoreMarketActivity market = Robolectric.buildActivity(ScoreMarketActivity.class,
                new Intent(app, ScoreMarketActivity.class)).setup().get();
        ListFragment fragment = (ListFragment) market.getSupportFragmentManager().findFragmentById(R.id.fragment_score_market_holder);
        TextView total = (TextView) fragment.getView().findViewById(R.id.tv_total_score);
        for (int i = 0; i < 100 && (fragment.getListView().getAdapter().getCount() < 2 || !"500".equals(total.getText().toString())); i++) {
            settle();
        }
        assertEquals("500", total.getText().toString());
        ListAdapter goods = fragment.getListView().getAdapter();
        assertEquals(2, goods.getCount());

        exchange(fragment, goods, "保温杯");
        for (int i = 0; i < 100 && !"200".equals(total.getText().toString()); i++) {
            settle();
        }
        assertEquals("200", total.getText().toString());
        assertEquals(200, me.points);
        assertEquals("恭喜您兑换成功！", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());

        // not enough points left for the other one
        exchange(fragment, goods, "充电宝");
        String refusal = null;
        for (int i = 0; i < 100 && refusal == null; i++) {
            settle();
            TextView msg = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg);
            if (msg != null && msg.getText().toString().contains("积分不够")) {
                refusal = msg.getText().toString();
            }
        }
        assertTrue(refusal != null);
        assertEquals(200, me.points);
        assertEquals(1, points.exchanges(me).size());

        // earned and spent, and what was bought
        fragment.getView().findViewById(R.id.tv_score_detail).performClick();
        Intent gained = shadowOf(app).getNextStartedActivity();
        ScoreGainDetailActivity gains = Robolectric.buildActivity(ScoreGainDetailActivity.class, gained).setup().get();
        ListFragment gainList = (ListFragment) gains.getSupportFragmentManager().getFragments().get(0);
        // the header and both records
        ListAdapter records = waitForItems(gainList, 3);
        int sum = 0;
        int count = 0;
        for (int i = 0; i < records.getCount(); i++) {
            if (records.getItem(i) instanceof ScoreGainRecord) {
                sum += ((ScoreGainRecord) records.getItem(i)).getScore();
                count++;
            }
        }
        assertEquals(2, count);
        assertEquals(200, sum);

        fragment.getView().findViewById(R.id.tv_buy_record).performClick();
        Intent boughtIntent = shadowOf(app).getNextStartedActivity();
        ScoreGoodsBoughtDetailActivity bought = Robolectric.buildActivity(ScoreGoodsBoughtDetailActivity.class, boughtIntent).setup().get();
        ListFragment boughtList = (ListFragment) bought.getSupportFragmentManager().getFragments().get(0);
        ListAdapter boughtItems = waitForItems(boughtList, 1);
        assertEquals("保温杯", ((ScoreGoodsBought) boughtItems.getItem(0)).getTitle());
    }

    private void exchange(ListFragment fragment, ListAdapter goods, String name) {
        for (int i = 0; i < goods.getCount(); i++) {
            if (name.equals(((ScoreGoods) goods.getItem(i)).getTitle())) {
                View row = goods.getView(i, null, fragment.getListView());
                row.findViewById(R.id.btn_buy).performClick();
            }
        }
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_ok).performClick();
        settle();
    }

    private static ListAdapter waitForItems(ListFragment list, int count) {
        for (int i = 0; i < 100 && (list.getListView().getAdapter() == null || list.getListView().getAdapter().getCount() < count); i++) {
            settle();
        }
        return list.getListView().getAdapter();
    }
}
