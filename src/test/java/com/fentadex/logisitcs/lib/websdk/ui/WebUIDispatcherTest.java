package com.fentadex.logisitcs.lib.websdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The web deep link opens its url in the web screen and steps aside. */
@RunWith(RobolectricTestRunner.class)
public class WebUIDispatcherTest {

    @Test
    public void deepLinkOpensItsUrlInTheWebScreen() {
        // the link as SplashActivity hands it on: Android routes it to the dispatcher, and no other ymm://view link
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        navigation.Navigator.openUri(host, Uri.parse("ymm://view/web?url="
                + Uri.encode("http://127.0.0.1:9/h5/bridge.html?title=a") + "&title=x"), false);
        Intent link = shadowOf(host).getNextStartedActivity();
        assertEquals(WebUIDispatcher.class.getName(), link.resolveActivity(host.getPackageManager()).getClassName());
        assertNull(new Intent(Intent.ACTION_VIEW, Uri.parse("ymm://view/nowhere")).setPackage(host.getPackageName())
                .resolveActivity(host.getPackageManager()));

        WebUIDispatcher dispatcher = Robolectric.buildActivity(WebUIDispatcher.class, link).setup().get();
        Intent opened = shadowOf(dispatcher).getNextStartedActivity();
        assertEquals(XWWebContentActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://127.0.0.1:9/h5/bridge.html?title=a", opened.getStringExtra("url"));
        assertTrue(dispatcher.isFinishing());
    }
}
