package com.fentadex.logistics.lib_payment.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.AppSession.settle;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.fentadex.logistics.lib_payment.model.OrderInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.AppSession;
import server.Accounts;
import server.BackendServer;
import server.PayArea;

/** Paying an order from the balance at the cash desk's balance screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountPayActivityTest {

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
    public void balancePaysTheOrder() {
        me.balance = 50000;
        AccountPayActivity pay = pay(order("P1001", "20000"));
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertEquals(0, shadowOf(pay).getResultIntent().getIntExtra("code", -1));
        assertEquals("支付完成", shadowOf(pay).getResultIntent().getStringExtra("message"));
        assertEquals(30000, me.balance);
        assertTrue(PayArea.of(server).trade(me, "P1001").paid);
    }

    /** Short of balance: failed and nothing taken; paid already: done without paying twice; no order. */
    @Test
    public void shortBalancePaidAlreadyAndNoOrder() {
        me.balance = 10000;
        AccountPayActivity shortOf = pay(order("P1002", "20000"));
        assertEquals(2, shadowOf(shortOf).getResultCode());
        assertEquals(2, shadowOf(shortOf).getResultIntent().getIntExtra("code", -1));
        assertEquals("支付失败", shadowOf(shortOf).getResultIntent().getStringExtra("message"));
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertEquals(10000, me.balance);
        assertFalse(PayArea.of(server).trade(me, "P1002").paid);

        me.balance = 50000;
        assertEquals(Activity.RESULT_OK, shadowOf(pay(order("P1002", "20000"))).getResultCode());
        assertEquals(30000, me.balance);
        AccountPayActivity again = pay(order("P1002", "20000"));
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        assertEquals(30000, me.balance);
        // the paid order is not sent to the cash desk again
        assertEquals(2, server.calls("/ymm-payment-app/cashier/prePay"));

        AccountPayActivity none = pay(null);
        assertEquals(2, shadowOf(none).getResultCode());
        assertEquals("订单信息为空", shadowOf(none).getResultIntent().getStringExtra("message"));
    }

    private AccountPayActivity pay(OrderInfo order) {
        Intent intent = AccountPayActivity.newIntent(app, order);
        AccountPayActivity pay = Robolectric.buildActivity(AccountPayActivity.class, intent).setup().get();
        for (int i = 0; i < 100 && !pay.isFinishing(); i++) {
            settle();
        }
        assertTrue(pay.isFinishing());
        return pay;
    }

    static OrderInfo order(String orderNo, String amount) {
        OrderInfo order = new OrderInfo();
        order.setOrderNo(orderNo);
        order.setOrderId(orderNo.substring(1));
        order.setTradeAmount(amount);
        order.setPaySubject("运费");
        return order;
    }

    /** Runs the main looper and gives background calls real time. */
}
