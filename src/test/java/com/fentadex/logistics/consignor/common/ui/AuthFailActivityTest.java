package com.fentadex.logistics.consignor.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.uis.ConsignorMainTabsActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;

import app.model.AppPrefs;

/**
 * A logged-in user opens home; the personal center's session check (/logistics/user/getprofile)
 * gets 401 or 402 from the server, and AuthFailActivity offers to log in again or to exit.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthFailActivityTest {

    private static final String TOKEN = "0f3a9c2e7b1d4e8f9a6c5b2d1e0f7a3c";

    private HttpServer server;
    private volatile String sessionSent;

    @Before
    public void noDialogYet() {
        AuthFailActivity.instance = null;
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void expiredAuthOffersLoginAgain() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        openHomeWithServerAnswering(app, 401);
        Intent shown = nextAuthFailScreen(app);
        assertNotNull(shown);
        assertEquals(TOKEN, sessionSent);
        assertFalse(AppPrefs.isLoggedIn());

        Activity dialog = Robolectric.buildActivity(AuthFailActivity.class, shown).setup().get();
        assertEquals(app.getString(R.string.alert_wrong_auth), text(dialog, R.id.tv_msg));
        assertEquals("重新登录", text(dialog, R.id.btn_ok));
        shadowOf(app).clearNextStartedActivities();
        dialog.findViewById(R.id.btn_ok).performClick();

        assertTrue(dialog.isFinishing());
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginVerifyActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void sessionTakenElsewhereOffersExit() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = openHomeWithServerAnswering(app, 402);
        Intent shown = nextAuthFailScreen(app);
        assertNotNull(shown);

        Activity dialog = Robolectric.buildActivity(AuthFailActivity.class, shown).setup().get();
        assertEquals(app.getString(R.string.user_login_conflict), text(dialog, R.id.tv_msg));
        dialog.findViewById(R.id.btn_cancel).performClick();

        assertTrue(dialog.isFinishing());
        assertTrue(home.isFinishing());
    }

    private Activity openHomeWithServerAnswering(Application app, final int status) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/logistics/user/getprofile", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                sessionSent = exchange.getRequestHeaders().getFirst("YSession");
                exchange.sendResponseHeaders(status, -1);
                exchange.close();
            }
        });
        server.start();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        app.getSharedPreferences("server_info", Context.MODE_PRIVATE).edit()
                .putString("server_web_url", "http://127.0.0.1:" + server.getAddress().getPort()).commit();
        app.getSharedPreferences("login_info", Context.MODE_PRIVATE).edit()
                .putBoolean("login_flag", true)
                .putLong("userId", 1001L)
                .putString("account", "13800138000")
                .putString("password", "7c1e9a4f2b8d6e0a3f5c9b1d7e2a4c6f")
                .putString("cookie_token", TOKEN)
                .commit();
        return Robolectric.buildActivity(ConsignorMainTabsActivity.class).setup().get();
    }

    /** Runs the main looper, giving background calls real time, until AuthFailActivity is started. */
    private static Intent nextAuthFailScreen(Application app) {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null
                        && AuthFailActivity.class.getName().equals(next.getComponent().getClassName())) {
                    return next;
                }
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
