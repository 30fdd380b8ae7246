package server;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import network.ApiClient;

/**
 * Test helper: points the app at a running backend stand-in and leaves the preferences as a
 * finished login leaves them, for a new consignor of the stand-in.
 */
public final class AppSession {

    public static final String TOKEN = "0f3a9c2e7b1d4e8f9a6c5b2d1e0f7a3c";

    private AppSession() {
    }

    /** Sets the server URL setting to the stand-in (and lets the app use the network). */
    public static Application pointAt(BackendServer server) {
        // the app's HTTP clients share one dispatcher (5 calls a host): calls that earlier tests
        // left in flight would hold this test's calls back
        ApiClient.getInstance().getClientBuilder().build().dispatcher().cancelAll();
        // and the tasks that they left on the app's serial background queue would hold this
        // test's tasks back: let them end first
        FutureTask<Void> queued = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(queued);
        try {
            queued.get(60, TimeUnit.SECONDS);
        } catch (Exception stillBusy) {
            // the test's own waits tell
        }
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        app.getSharedPreferences("server_info", Context.MODE_PRIVATE).edit()
                .putString("server_web_url", server.url()).commit();
        return app;
    }

    /** A consignor of the stand-in, logged in on the app. */
    public static Accounts.User logIn(BackendServer server, String phone, String name) {
        Application app = pointAt(server);
        Accounts.User me = server.accounts.addUser(phone, Accounts.CONSIGNOR, name);
        me.token = TOKEN;
        app.getSharedPreferences("login_info", Context.MODE_PRIVATE).edit()
                .putBoolean("login_flag", true)
                .putLong("userId", me.id)
                .putString("account", me.phone)
                .putString("cookie_token", TOKEN)
                .putString("password", TOKEN)
                .commit();
        return me;
    }

    /** The next screen that the activity starts, once it has, {@link #settle()} at most so many times; null if none. */
    public static Intent nextStarted(Activity activity, int steps) {
        Intent next = null;
        for (int i = 0; i < steps && next == null; i++) {
            settle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    /** Runs what the main looper has due in the next 200 ms and gives the background calls a moment. */
    public static void settle() {
        settle(1);
    }

    /** {@link #settle()}, so many times. */
    public static void settle(int steps) {
        for (int i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
