package com.fentadex.logistics.consignor.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.WindowManager;

import com.fentadex.logistics.consignor.uis.ConsignorMainTabsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.account.AccountStore;
import server.Accounts;
import server.AppSession;
import server.BackendServer;

/** The legacy entry, opened as a push notification opens it: guide, then login or auto-login and home. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private static final String PHONE = "13012345678";

    private BackendServer server;
    private Application app;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start();
        app = AppSession.pointAt(server);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void firstRunShowsTheGuideThenTheLoginForm() {
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class, pushIntent()).setup();
        List<String> started = run(3);
        assertTrue(started.toString(), started.contains(SoftwareGuideActivity.class.getName()));
        // the guide returns
        welcome.pause();
        shadowOf(welcome.get()).receiveResult(new Intent(app, SoftwareGuideActivity.class), Activity.RESULT_OK, null);
        welcome.resume();
        started = run(4);
        assertEquals(LoginVerifyActivity.class.getName(), started.get(started.size() - 1));
        assertTrue(welcome.get().isFinishing());
        assertEquals(0, server.calls("/logistics/user/login"));
    }

    @Test
    public void storedSessionLogsInAgainAndGoesHome() {
        Accounts.User user = server.accounts.addUser(PHONE, Accounts.CONSIGNOR, "张三");
        user.token = "5d2c8e1f9a7b4c3d";
        app.getSharedPreferences("login_info", Context.MODE_PRIVATE).edit()
                .putBoolean("is_been_used", true)
                .putBoolean("login_flag", true)
                .putLong("userId", user.id)
                .putString("account", PHONE)
                .putString("password", user.token)
                .commit();
        Robolectric.buildActivity(WelcomeActivity.class, pushIntent()).setup();
        List<String> started = run(4);
        // background calls queue behind other tasks of the process: give them real time
        for (int i = 0; i < 100 && server.calls("/logistics/user/getmemberlimit") == 0; i++) {
            started.addAll(run(1));
        }
        started.addAll(run(2));
        assertEquals(1, server.calls("/logistics/user/login"));
        // the user data load that follows reaches the member's counts
        assertEquals(1, server.calls("/logistics/user/getmemberlimit"));
        assertTrue(started.toString(), started.contains(ConsignorMainTabsActivity.class.getName()));
        assertFalse(started.toString(), started.contains(LoginVerifyActivity.class.getName()));
        assertTrue(app.getSharedPreferences("login_info", Context.MODE_PRIVATE).getBoolean("login_flag", false));
    }

    /** The login-fail dialog shows in the screen's own window: a system alert window needs the overlay permission, which the app lacks. */
    @Test
    public void loginFailDialogShowsInTheScreensOwnWindow() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, pushIntent()).setup().get();
        welcome.showLoginFailDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION, dialog.getWindow().getAttributes().type);
    }

    /** With no saved phone number the saved account row is read instead; each read closes its cursor, the early "logged in" return too. */
    @Test
    public void savedAccountRowIsReadAndItsCursorsClosed() {
        final List<Cursor> handedOut = new ArrayList<>();
        ContentProvider accounts = new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor row = new MatrixCursor(new String[]{"_account", "_password", "_user_id", "_user_type", "_is_login", "_update_time"});
                row.addRow(new Object[]{PHONE, "5d2c8e1f9a7b4c3d", 7L, 2, 1, 0L});
                handedOut.add(row);
                return row;
            }
            @Override public String getType(Uri uri) { return null; }
            @Override public Uri insert(Uri uri, ContentValues values) { return null; }
            @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
            @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        };
        ShadowContentResolver.registerProviderInternal("com.fentadex.logistics.consignor", accounts);
        ShadowContentResolver.registerProviderInternal("com.fentadex.logistics", accounts);
        assertTrue(AccountStore.isAccountLoggedIn(app, true));
        assertEquals(PHONE, AccountStore.loadAccount(app, true).getAccount());
        assertEquals(2, handedOut.size());
        for (Cursor cursor : handedOut) {
            assertTrue(cursor.isClosed());
        }
    }

    /** As the push receiver builds it for a notification tapped while the app is in the background. */
    private Intent pushIntent() {
        Intent intent = new Intent(app, WelcomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        return intent;
    }

    /** Runs the main looper for about the given seconds, giving background calls real time; returns the screens started. */
    private List<String> run(int seconds) {
        List<String> started = new ArrayList<>();
        for (int i = 0; i < seconds * 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null) {
                    started.add(next.getComponent().getClassName());
                }
            }
        }
        return started;
    }
}
