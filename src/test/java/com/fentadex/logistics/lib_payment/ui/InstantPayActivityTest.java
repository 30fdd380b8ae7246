package com.fentadex.logistics.lib_payment.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The bank-card page of the cash desk reports its outcome through ymm_bridge's pay module. */
@RunWith(RobolectricTestRunner.class)
public class InstantPayActivityTest {

    @Test
    public void pageStatusGoesBackToTheCashDesk() throws Exception {
        String url = "http://127.0.0.1:9/ymm-payment-app/cashier/instantPay?orderNo=P3001";
        InstantPayActivity page = Robolectric.buildActivity(InstantPayActivity.class,
                InstantPayActivity.newIntent(RuntimeEnvironment.getApplication(), url, "银行卡支付")).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.h5_container)).getChildAt(0);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals("银行卡支付", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());

        Object bridge = shadowOf(web).getJavascriptInterface("ymm_bridge");
        bridge.getClass().getMethod("call", String.class).invoke(bridge,
                "{\"module\":\"pay\",\"method\":\"ybsuccess\",\"params\":{\"status\":1}}");
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(1, shadowOf(page).getResultIntent().getIntExtra(InstantPayActivity.STATUS_EXTRA, -1));
    }
}
