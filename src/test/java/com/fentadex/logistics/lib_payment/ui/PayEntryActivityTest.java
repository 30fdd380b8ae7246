package com.fentadex.logistics.lib_payment.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.AppSession.settle;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pay.PayLauncher;
import server.AppSession;
import server.Accounts;
import server.BackendServer;
import server.PayArea;

/** The cash desk: the outside channels leave the order unpaid; giving up ends cancelled. */
@RunWith(RobolectricTestRunner.class)
public class PayEntryActivityTest {

    private static final String PREPAY = "/ymm-payment-app/cashier/prePay";

    private BackendServer server;
    private Accounts.User me;

    @Before
    public void logIn() throws Exception {
        server = BackendServer.start();
        me = AppSession.logIn(server, "13800138000", "张三");
        me.balance = 50000;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void outsideChannelsEndUnpaidOrCancelled() {
        // a page asks to pay, as WebActivity does through PayLauncher
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        PayLauncher.start(page, "{\"orderNo\":\"P2001\",\"orderId\":\"2001\",\"tradeAmount\":\"1050\","
                + "\"paySubject\":\"运费\",\"cancelHint\":\"订单尚未支付，确定放弃吗？\"}");
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(PayLauncher.REQUEST_PAY, started.requestCode);
        PayEntryActivity pay = Robolectric.buildActivity(PayEntryActivity.class, started.intent).setup().get();
        for (int i = 0; i < 20; i++) {
            settle();
        }
        assertEquals("确认支付10.5元", ((Button) pay.findViewById(R.id.btn_do_pay)).getText().toString());
        assertEquals("运费", ((TextView) pay.findViewById(R.id.pay_subject)).getText().toString());
        ViewGroup ways = (ViewGroup) pay.findViewById(R.id.way_to_pay);
        // Alipay, WeChat, and the bank card behind "more", each row with its divider
        assertEquals(6, ways.getChildCount());
        assertEquals("支付宝", ((TextView) ways.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals(View.GONE, ways.getChildAt(4).getVisibility());

        // Alipay (chosen first): the client answers cancelled; the order stays unpaid, the desk open
        pay.findViewById(R.id.btn_do_pay).performClick();
        waitForToast("支付客户端不可用，支付已取消");
        assertFalse(pay.isFinishing());
        assertFalse(PayArea.of(server).trade(me, "P2001").paid);
        assertEquals(50000, me.balance);

        // WeChat: not installed, so no payment is even created
        int prepays = server.calls(PREPAY);
        ways.getChildAt(2).performClick();
        pay.findViewById(R.id.btn_do_pay).performClick();
        assertEquals("因当前微信版本过低或未安装微信，无法支付！请安装最新版本微信客户端再重试！", ShadowToast.getTextOfLatestToast());
        assertEquals(prepays, server.calls(PREPAY));

        // bank card: opens the instant-pay page with the payment's address
        pay.findViewById(R.id.expand_all).performClick();
        assertEquals(View.VISIBLE, ways.getChildAt(4).getVisibility());
        ways.getChildAt(4).performClick();
        pay.findViewById(R.id.btn_do_pay).performClick();
        ShadowActivity.IntentForResult next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            settle();
            next = shadowOf(pay).getNextStartedActivityForResult();
        }
        Intent bank = next.intent;
        assertEquals(InstantPayActivity.class.getName(), bank.getComponent().getClassName());
        assertTrue(bank.getStringExtra("url").contains("P2001"));
        assertFalse(PayArea.of(server).trade(me, "P2001").paid);

        // back: the caller's hint; 继续支付 stays, 放弃支付 ends cancelled
        pay.onBackPressed();
        AlertDialog hint = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("订单尚未支付，确定放弃吗？", ((TextView) hint.findViewById(android.R.id.message)).getText().toString());
        hint.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertFalse(pay.isFinishing());
        pay.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());
        assertEquals(1, shadowOf(pay).getResultIntent().getIntExtra("code", -1));
        assertEquals("支付取消", shadowOf(pay).getResultIntent().getStringExtra("message"));
        assertEquals(50000, me.balance);
        assertNull(shadowOf(pay).getNextStartedActivityForResult());
    }

    private static void waitForToast(String text) {
        for (int i = 0; i < 100 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            settle();
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }
}
