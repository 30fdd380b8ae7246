package com.fentadex.logistics.consignor.uis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.AppSession.settle;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.confirm.Record;
import app.consignor.api.AccountRepository;
import server.AppSession;
import server.Accounts;
import server.BackendServer;
import server.MarketArea;
import server.OrderArea;

/** Paying an order's fee from the balance: paid and lowered; short of balance; paid already. */
@RunWith(RobolectricTestRunner.class)
public class PayConfirmActivityTest {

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
        AccountRepository.setDriverInfo(null);
    }

    @Test
    public void balancePaysTheOrder() {
        Accounts.User driver = server.accounts.addUser("13912345678", Accounts.DRIVER, "王师傅");
        OrderArea.Order order = OrderArea.of(server).create(9001, me, MarketArea.of(server).addCargo(me, 440100, 440300, 1, 9.6, "钢材"), driver.id, "");
        me.balance = 15000;
        // the order to pay (pay_type 1), 200 yuan
        AccountRepository.setDriverInfo(new Gson().fromJson("{\"name\":\"王师傅\",\"code\":\"王师傅\",\"note\":\"13912345678\","
                + "\"updatedAt\":20000,\"amount\":20000,\"orderId\":" + order.id + "}", Record.class));
        Intent intent = new Intent(app, PayConfirmActivity.class).putExtra("pay_type", 1).putExtra("payType", 0);

        PayConfirmActivity pay = Robolectric.buildActivity(PayConfirmActivity.class, intent).setup().get();
        assertEquals("200", ((TextView) pay.findViewById(R.id.tv_total_fee)).getText().toString());
        assertEquals("账户余额", ((TextView) pay.findViewById(R.id.tv_pay_way)).getText().toString());
        // 150 yuan is not enough: the insufficient-balance dialog, the screen stays
        pay.findViewById(R.id.btn_pay).performClick();
        AlertDialog dialog = waitForDialog();
        assertEquals("您的余额不足，无法支付！请使用其他支付方式！", shadowOf(dialog).getMessage().toString());
        assertFalse(pay.isFinishing());
        assertEquals(OrderArea.NOT_PAID, order.payState);

        me.balance = 50000;
        dialog.dismiss();
        pay.findViewById(R.id.btn_pay).performClick();
        for (int i = 0; i < 100 && !pay.isFinishing(); i++) {
            settle();
        }
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertEquals(30000, me.balance);
        assertEquals(OrderArea.PAID, order.payState);
        assertEquals(20000, order.fee);

        // paid already
        PayConfirmActivity again = Robolectric.buildActivity(PayConfirmActivity.class, intent).setup().get();
        again.findViewById(R.id.btn_pay).performClick();
        assertEquals("该货物已担保，无需重复支付", shadowOf(waitForDialog()).getMessage().toString());
        assertEquals(30000, me.balance);
    }

    private static AlertDialog waitForDialog() {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        AlertDialog dialog = before;
        for (int i = 0; i < 100 && (dialog == null || dialog == before); i++) {
            settle();
            dialog = ShadowAlertDialog.getLatestAlertDialog();
        }
        return dialog;
    }

    /** Runs the main looper and gives background calls real time. */
}
