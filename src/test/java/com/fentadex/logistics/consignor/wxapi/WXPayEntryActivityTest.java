package com.fentadex.logistics.consignor.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.AppSession.settle;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.uis.PayConfirmActivity;
import com.google.gson.Gson;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.confirm.Record;
import app.consignor.api.AccountRepository;
import server.AppSession;
import server.Accounts;
import server.BackendServer;
import server.MarketArea;
import server.OrderArea;

/**
 * WeChat's answers as the WeChat app hands them to the app's entry screens: an order's fee paid
 * by WeChat ends cancelled or failed (the order stays unpaid); a share answer is shown and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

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
    public void weChatAnswers() {
        Accounts.User driver = server.accounts.addUser("13912345678", Accounts.DRIVER, "王师傅");
        OrderArea.Order order = OrderArea.of(server).create(9001, me, MarketArea.of(server).addCargo(me, 440100, 440300, 1, 9.6, "钢材"), driver.id, "");
        AccountRepository.setDriverInfo(new Gson().fromJson("{\"name\":\"王师傅\",\"code\":\"王师傅\",\"note\":\"13912345678\","
                + "\"updatedAt\":20000,\"amount\":20000,\"orderId\":" + order.id + "}", Record.class));

        // the user cancels in WeChat
        PayConfirmActivity pay = payByWeChat();
        Intent result = answer(BaseResp.ErrCode.ERR_USER_CANCEL, pay);
        assertEquals("用户取消支付", result.getStringExtra("reason"));
        assertTrue(result.getBooleanExtra("extern_pay", false));
        // WeChat fails without a reason
        pay = payByWeChat();
        result = answer(BaseResp.ErrCode.ERR_COMM, pay);
        assertEquals("未知错误！", result.getStringExtra("reason"));
        assertEquals(OrderArea.NOT_PAID, order.payState);

        // a share answer: shown, and the entry screen closes
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, new Intent(app, WXEntryActivity.class)).setup().get();
        entry.onResp(resp(ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX, BaseResp.ErrCode.ERR_USER_CANCEL));
        assertEquals(app.getString(R.string.errcode_cancel), ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
    }

    /** Pays the order's fee by WeChat (payType 5) until the app has handed the order to WeChat. */
    private PayConfirmActivity payByWeChat() {
        Intent intent = new Intent(app, PayConfirmActivity.class).putExtra("pay_type", 1).putExtra("payType", 5);
        PayConfirmActivity pay = Robolectric.buildActivity(PayConfirmActivity.class, intent).setup().get();
        ShadowToast.reset();
        pay.findViewById(R.id.btn_pay).performClick();
        for (int i = 0; i < 100 && !"正在调起支付".equals(ShadowToast.getTextOfLatestToast()); i++) {
            settle();
        }
        assertEquals("正在调起支付", ShadowToast.getTextOfLatestToast());
        return pay;
    }

    /** WeChat opens the entry screen with its answer; returns what the paying screen closed with. */
    private Intent answer(int errCode, PayConfirmActivity pay) {
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, new Intent(app, WXPayEntryActivity.class)).setup().get();
        entry.onResp(resp(ConstantsAPI.COMMAND_PAY_BY_WX, errCode));
        settle();
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());
        return shadowOf(pay).getResultIntent();
    }

    private static BaseResp resp(final int type, int errCode) {
        BaseResp resp = new BaseResp() {
            @Override
            public int getType() {
                return type;
            }
        };
        resp.errCode = errCode;
        return resp;
    }

    /** Runs the main looper and gives background calls real time. */
}
