package com.fentadex.logistics.consignor.common.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static server.AppSession.settle;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.fragment.DealListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.model.DealItem;
import server.AppSession;
import server.Accounts;
import server.BackendServer;
import server.MarketArea;
import server.OrderArea;

/** Deal records: a refunded order's money shows among the records and opens its order. */
@RunWith(RobolectricTestRunner.class)
public class MyDealRecordsListActivityTest {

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
    public void refundShowsAndOpensItsOrder() throws Exception {
        Accounts.User driver = server.accounts.addUser("13912345678", Accounts.DRIVER, "王师傅");
        OrderArea.Order order = OrderArea.of(server).create(9001, me, MarketArea.of(server).addCargo(me, 440100, 440300, 1, 9.6, "钢材"), driver.id, "");
        OrderArea.of(server).paid(order, 20000, "余额支付");
        // the refund through the app's own path
        com.fentadex.logistics.consignor.order.RefundRequest request = new com.fentadex.logistics.consignor.order.RefundRequest();
        request.setOrderId(order.id);
        request.setRefundReasonType(1);
        network.ServiceFactory.create(com.fentadex.logistics.consignor.order.OrderService.class).requestRefund(request).execute();
        assertEquals(20000, me.balance);

        MyDealRecordsListActivity screen = Robolectric.buildActivity(MyDealRecordsListActivity.class,
                new Intent(app, MyDealRecordsListActivity.class)).setup().get();
        DealListFragment deals = (DealListFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        // pull to refresh
        deals.onRefresh();
        ListView list = (ListView) deals.getView().findViewById(android.R.id.list);
        for (int i = 0; i < 300 && (list.getAdapter() == null || list.getAdapter().getCount() < 2); i++) {
            settle();
            // the tasks run one at a time; pull again when nothing came back yet
            if (i % 50 == 49 && server.calls("/logistics/pai/log") == 0) {
                deals.onRefresh();
            }
        }
        // the header row and the record
        shadowOf(list).populateItems();
        DealItem item = null;
        for (int i = 0; i < list.getAdapter().getCount() && item == null; i++) {
            Object o = list.getAdapter().getItem(i);
            item = o instanceof DealItem ? (DealItem) o : null;
        }
        assertEquals(order.id, item.getOrderId());
        assertEquals(20000, item.getChangeCount());
        assertEquals(View.VISIBLE, list.getVisibility());
        shadowOf(list).performItemClick(1);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(order.id, next.getLongExtra("orderId", 0));
    }

    /** Runs the main looper and gives background calls real time. */
}
