package com.lorvonix.lib.lib_network_mock;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import server.AppSession;
import server.BackendServer;

/** The debug encryption test: one request through the app's client, its log on the screen. */
@RunWith(RobolectricTestRunner.class)
public class EncryptTestActivityTest {

    private BackendServer server;
    private Application app;

    @Before
    public void logIn() throws Exception {
        server = BackendServer.start();
        AppSession.logIn(server, "13800138000", "张三");
        app = AppSession.pointAt(server);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void showsTheRequestLog() {
        EncryptTestActivity screen = Robolectric.buildActivity(EncryptTestActivity.class,
                new Intent(app, EncryptTestActivity.class)).setup().get();
        screen.findViewById(R.id.btn_test).performClick();
        TextView log = (TextView) screen.findViewById(R.id.tv_network_stack);
        for (int i = 0; i < 100 && !log.getText().toString().contains("<--"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        String text = log.getText().toString();
        assertTrue(text, text.contains("/searchtruck-app/truck/space"));
        assertTrue(text, text.contains("<--"));
    }
}
