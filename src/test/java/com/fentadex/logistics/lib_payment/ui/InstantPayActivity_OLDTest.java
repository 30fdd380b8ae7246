package com.fentadex.logistics.lib_payment.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.AppSession.settle;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The bank-card (instant-pay) page: it shows the cash desk's address and hands the page's status back. */
@RunWith(RobolectricTestRunner.class)
public class InstantPayActivity_OLDTest {

    @Test
    public void pageStatusGoesBackToTheCashDesk() {
        String url = "http://127.0.0.1:9/ymm-payment-app/cashier/instantPay?orderNo=P3001";
        ActivityController<InstantPayActivity_OLD> controller = Robolectric.buildActivity(InstantPayActivity_OLD.class,
                InstantPayActivity_OLD.newIntent(RuntimeEnvironment.getApplication(), url, "银行卡支付")).setup();
        InstantPayActivity_OLD page = controller.get();
        WebView web = (WebView) page.findViewById(R.id.web_view);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals("银行卡支付", ((TextView) page.findViewById(R.id.title)).getText().toString());

        // the open page is handed another payment: it loads that one
        String next = "http://127.0.0.1:9/ymm-payment-app/cashier/instantPay?orderNo=P3002";
        controller.newIntent(InstantPayActivity_OLD.newIntent(RuntimeEnvironment.getApplication(), next, "快捷支付"));
        assertEquals(next, shadowOf(web).getLastLoadedUrl());
        assertEquals("快捷支付", ((TextView) page.findViewById(R.id.title)).getText().toString());

        // the page reports its outcome through the ymm_pay bridge
        ((InstantPayActivity_OLD.JsBridge) shadowOf(web).getJavascriptInterface("ymm_pay")).ybsuccess("{\"status\":0}");
        settle();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(0, shadowOf(page).getResultIntent().getIntExtra(InstantPayActivity_OLD.STATUS_EXTRA, -1));
    }
}
