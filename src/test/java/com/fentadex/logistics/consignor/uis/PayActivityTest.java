package com.fentadex.logistics.consignor.uis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.AppSession.nextStarted;
import static server.AppSession.settle;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.model.InsurancePolicyItem;
import server.AppSession;
import server.Accounts;
import server.BackendServer;
import server.PolicyArea;

/** Paying a premium: from the balance, short of balance, and through an outside channel (cancelled). */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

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
    public void balancePaysThePremium() {
        me.balance = 50000;
        PayActivity pay = openFromConfirm(12000);
        pay.findViewById(R.id.btn_pay).performClick();
        Intent result = nextStarted(pay, 100);
        assertEquals(PayResultDialogActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getBooleanExtra("result", false));
        assertEquals(38000, me.balance);
        assertEquals(1, PolicyArea.of(server).policies(me).size());
        assertEquals(1, PolicyArea.of(server).policies(me).get(0).payStatus);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void shortBalanceAndOutsideChannels() {
        me.balance = 5000;
        PayActivity pay = openFromConfirm(12000);
        // more than the balance: the code's insufficient-balance dialog, nothing is sent
        pay.findViewById(R.id.btn_pay).performClick();
        settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("余额不足，请使用其他方式支付", shadowOf(dialog).getMessage().toString());
        assertEquals(0, server.calls("/logistics/policy/submitpolicy"));
        dialog.dismiss();

        // Alipay: the outside client answers cancelled; the failure shows, the screen stays open
        pay.findViewById(R.id.ll_aliapy).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        Intent result = nextStarted(pay, 100);
        assertEquals(PayResultDialogActivity.class.getName(), result.getComponent().getClassName());
        assertFalse(result.getBooleanExtra("result", true));
        assertEquals("支付客户端不可用，支付已取消", result.getStringExtra("reason"));
        assertFalse(pay.isFinishing());
        assertEquals(5000, me.balance);
        assertEquals(0, PolicyArea.of(server).policies(me).get(0).payStatus);

        // the result screen shows the reason
        Robolectric.buildActivity(PayResultDialogActivity.class, result).setup();
        Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertEquals("支付客户端不可用，支付已取消", ((TextView) shown.findViewById(R.id.tv_msg)).getText().toString());

        // WeChat: not installed on the device, so the code refuses before any request
        pay.findViewById(R.id.ll_wechat_pay).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        settle();
        Dialog wechat = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(((TextView) wechat.findViewById(R.id.tv_msg)).getText().toString().startsWith("因当前微信版本过低或未安装微信"));
        assertEquals(1, server.calls("/logistics/policy/submitpolicy"));
    }

    /** Confirms the policy data as the input screens leave it and goes to pay; waits for the balance. */
    private PayActivity openFromConfirm(long premium) {
        InsurancePolicyItem item = new InsurancePolicyItem();
        item.setInsuranceType("基本险");
        item.setAmountInsured(premium * 1000 / 3);
        item.setPremium(premium);
        item.setAssured("张三");
        item.setContactNumber("13800138000");
        item.setPlateNumber("粤A12345");
        item.setCargoName("钢材");
        item.setPackageAndQuantity("10件");
        item.setOrigin("广州");
        item.setDestination("深圳");
        Intent confirmIntent = new Intent(app, InsuranceInfoConfirmActivity.class).putExtra("item", item);
        InsuranceInfoConfirmActivity confirm = Robolectric.buildActivity(InsuranceInfoConfirmActivity.class, confirmIntent).setup().get();
        assertEquals("张三", ((TextView) confirm.findViewById(R.id.tv_assured)).getText().toString());
        confirm.findViewById(R.id.btn_pay).performClick();
        Intent next = shadowOf(confirm).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, next).setup().get();
        TextView balance = (TextView) pay.findViewById(R.id.tv_account_balance);
        for (int i = 0; i < 100 && !balance.getText().toString().contains("("); i++) {
            settle();
        }
        assertTrue(balance.getText().toString().contains("("));
        assertNull(shadowOf(pay).getNextStartedActivity());
        return pay;
    }


    /** Runs the main looper and gives background calls real time. */
}
