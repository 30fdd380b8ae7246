package com.fentadex.logistics.consignor.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.fentadex.logistics.common.uis.widgets.XWWebShow;
import com.fentadex.logistics.consignor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/** A page under a title bar: a page that fails shows the no-signal page, whose button loads it again. */
@RunWith(RobolectricTestRunner.class)
public class ViewWebContentActivityTest {

    @Test
    public void showsThePageAndRecoversFromALoadFailure() throws Exception {
        String url = "http://127.0.0.1:9/logistics/pay/transactiondesc.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewWebContentActivity.class)
                .putExtra("title", "放心支付").putExtra("url", url);
        ViewWebContentActivity activity = Robolectric.buildActivity(ViewWebContentActivity.class, intent).setup().get();
        assertEquals("放心支付", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        WebView web = ((XWWebShow) activity.findViewById(R.id.webview)).getWebView();
        ShadowWebView shadow = shadowOf(web);
        assertEquals(url, shadow.getLastLoadedUrl());

        // the load fails: the bundled no-signal page shows, once
        shadow.getWebViewClient().onReceivedError(web, -2, "net::ERR_CONNECTION_REFUSED", url);
        assertEquals("file:///android_asset/www/no-signal.html", shadow.getLastLoadedUrl());
        assertTrue(new String(readAsset("www/no-signal.html"), "UTF-8").contains("XWWebShow.reload()"));
        shadow.getWebViewClient().onReceivedError(web, -2, "again", "file:///android_asset/www/no-signal.html");
        assertEquals("file:///android_asset/www/no-signal.html", shadow.getLastLoadedUrl());

        // its button calls XWWebShow.reload(): the page loads again
        Object page = shadow.getJavascriptInterface("XWWebShow");
        java.lang.reflect.Method reload = page.getClass().getMethod("reload");
        reload.setAccessible(true);
        reload.invoke(page);
        ShadowLooper.idleMainLooper();
        assertEquals(url, shadow.getLastLoadedUrl());

        // the back button closes the screen
        activity.findViewById(R.id.btn_title_left_img).performClick();
        assertTrue(activity.isFinishing());
    }

    private static byte[] readAsset(String name) throws Exception {
        try (java.io.InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
