package com.fentadex.logistics.consignor.order.orderlist;

import static org.junit.Assert.assertEquals;
import static server.AppSession.settle;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.support.design.widget.TabLayout;

import com.fentadex.commonbusiness.order.OrderListItem;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.im.ui.ChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonObject;
import network.ServiceFactory;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import server.AppSession;
import server.Accounts;
import server.BackendServer;
import server.ImArea;
import server.MarketArea;
import server.OrderArea;

/** My orders: the orders that assigning cargo made, in the tab of their state, with the counts. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderListActivityTest {

    /** The cargo board's assign path, through the app's own network stack. */
    interface AssignApi {
        @POST("/ymm-cargo-app/cargo/assignByTelephone")
        Call<JsonObject> assignByTelephone(@Body Map<String, Object> body);
    }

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
    public void listsOrdersByStateWithCounts() throws Exception {
        Accounts.User driver = server.accounts.addUser("13912345678", Accounts.DRIVER, "王师傅");
        OrderArea orders = OrderArea.of(server);
        for (int i = 0; i < 13; i++) {
            orders.create(8000 + i, me, MarketArea.of(server).addCargo(me, 440100, 440300, 1, 9.6, "钢材" + i), driver.id, "");
        }
        // the newest: a published cargo assigned to the driver by phone, as the cargo board does it
        JsonObject cargo = MarketArea.of(server).addCargo(me, 440100, 440300, 1, 9.6, "钢材13");
        Map<String, Object> assign = new HashMap<>();
        assign.put("cargoId", cargo.get("messageId").getAsLong());
        assign.put("telephone", driver.phone);
        JsonObject answer = ServiceFactory.create(AssignApi.class).assignByTelephone(assign).execute().body();
        assertEquals(1, answer.get("result").getAsInt());
        long assigned = answer.get("orderId").getAsLong();
        orders.find(8000).state = OrderArea.DELIVERED;
        orders.find(8001).state = OrderArea.CANCELED;
        // a node order whose driver has uploaded its receipt
        orders.node(orders.find(8012), 1, "已装货");
        orders.receipt(orders.find(8012), "收货人李四已签收");

        MyOrderListActivity screen = Robolectric.buildActivity(MyOrderListActivity.class,
                MyOrderListActivity.buildIntent(RuntimeEnvironment.getApplication())).setup().get();
        OrderListFragment ongoing = (OrderListFragment) screen.getSupportFragmentManager().getFragments().get(0);
        for (int i = 0; i < 100 && ongoing.getDataAdapter().getCount() < 10; i++) {
            settle();
        }
        // the newest first, one page of 10; the footer loads the last
        assertEquals(10, ongoing.getDataAdapter().getCount());
        OrderListItem first = ongoing.getDataAdapter().getItem(0);
        assertEquals(assigned, first.orderId);
        assertEquals("钢材13", first.cargoName);
        assertEquals("王师傅", first.driverName);
        // the node order's row: its node status and 回单
        View node = ongoing.getDataAdapter().getView(1, null, null);
        assertEquals("已装货", ((TextView) node.findViewById(R.id.tv_order_status)).getText().toString());
        assertEquals(View.VISIBLE, node.findViewById(R.id.tv_view_receipt).getVisibility());
        // chat with the driver from his row
        View row = ongoing.getDataAdapter().getView(0, null, null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_im).getVisibility());
        row.findViewById(R.id.iv_im).performClick();
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(ImArea.username(driver), chat.getStringExtra("username"));
        // a page that fails leaves the next page on offer
        ListAdapter rows = ongoing.getXListView().getAdapter();
        View more = rows.getView(rows.getCount() - 1, null, ongoing.getXListView());
        assertEquals(View.VISIBLE, more.getVisibility());
        server.session("/ymm-cargoorder-app/order/getorderlist", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                return BackendServer.fail(0, "系统繁忙");
            }
        });
        ongoing.onLoadMore(null);
        for (int i = 0; i < 100 && !"系统繁忙".equals(ShadowToast.getTextOfLatestToast()); i++) {
            settle();
        }
        assertEquals(View.VISIBLE, more.getVisibility());
        orders.register(server);
        ongoing.onLoadMore(null);
        for (int i = 0; i < 100 && ongoing.getDataAdapter().getCount() < 12; i++) {
            settle();
        }
        TabLayout tabs = (TabLayout) screen.findViewById(R.id.tab_order_list);
        for (int i = 0; i < 100 && !"运输中(12)".equals(String.valueOf(tabs.getTabAt(0).getText())); i++) {
            settle();
        }
        assertEquals("运输中(12)", tabs.getTabAt(0).getText().toString());
        assertEquals("已完成(1)", tabs.getTabAt(1).getText().toString());
        assertEquals("已取消(1)", tabs.getTabAt(2).getText().toString());
        assertEquals(12, ongoing.getDataAdapter().getCount());
        assertEquals(8002, ongoing.getDataAdapter().getItem(11).orderId);

        // the done tab lists the delivered order
        tabs.getTabAt(1).select();
        OrderListFragment done = (OrderListFragment) screen.getSupportFragmentManager().getFragments().get(1);
        for (int i = 0; i < 100 && done.getDataAdapter().getCount() < 1; i++) {
            settle();
        }
        assertEquals(1, done.getDataAdapter().getCount());
        assertEquals(8000, done.getDataAdapter().getItem(0).orderId);
    }

    /** Runs the main looper and gives background calls real time. */
}
