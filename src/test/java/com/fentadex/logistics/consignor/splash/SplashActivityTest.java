package com.fentadex.logistics.consignor.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.fentadex.logistics.consignor.common.ui.LoginVerifyActivity;
import com.fentadex.logistics.consignor.model.UserSession;
import com.fentadex.logistics.consignor.start.AppStart;
import com.fentadex.logistics.consignor.uis.ConsignorMainTabsActivity;
import com.google.gson.JsonObject;
import com.lorvonix.lib_config_center.ConfigManager;
import com.lorvonix.lib_config_center.GetConfigService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import configmodel.ServerConfig;
import server.Accounts;
import server.BackendServer;
import server.ConfigArea;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private BackendServer server;

    /** skipSplash outlives the activity (by design); each test starts as a new process would. */
    @Before
    public void newProcess() throws Exception {
        Field skipSplash = SplashActivity.class.getDeclaredField("skipSplash");
        skipSplash.setAccessible(true);
        skipSplash.setBoolean(null, false);
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void freshInstallStartsOnTheLoginForm() {
        Activity shown = AppStart.launch(RuntimeEnvironment.getApplication(), 5);
        assertEquals(LoginVerifyActivity.class, shown.getClass());
    }

    @Test
    @Config(shadows = SplashActivityTest.GuangzhouGeocoder.class)
    public void startWithALocationFixReachesLogin() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(23.13);
        fix.setLongitude(113.26);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        Activity shown = AppStart.launch(app, 5);
        assertEquals(LoginVerifyActivity.class, shown.getClass());
        assertEquals(23.13, UserSession.getLocation()[0], 0.001);
        // the located city is found in place.db by its names and kept for the market tab
        assertEquals(440100, UserSession.getLocatedCityCode());
    }

    /** The device's geocoder, naming the place of a fix in Guangzhou. */
    @Implements(Geocoder.class)
    public static class GuangzhouGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setAdminArea("广东省");
            address.setLocality("广州市");
            address.setSubLocality("天河区");
            return Collections.singletonList(address);
        }
    }

    @Test
    public void configBeforeGuideStillReachesLogin() throws IOException {
        server = BackendServer.start();
        JsonObject other = new JsonObject();
        other.addProperty("refreshIntervalSeconds", 60);
        ConfigArea.of(server).set("otherConfig", other);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        app.getSharedPreferences("server_info", Context.MODE_PRIVATE).edit().putString("server_web_url", server.url()).commit();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).create();
        // the config centre's answer: its server section names the server, with the section that the run set
        Intent fetch = shadowOf(app).getNextStartedService();
        while (!GetConfigService.class.getName().equals(fetch.getComponent().getClassName())) {
            fetch = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildIntentService(GetConfigService.class, fetch).create().handleIntent();
        assertEquals(server.url(), ((ServerConfig) ConfigManager.getInstance().getConfig(ConfigManager.KEY_SERVER)).getRestUrl());
        assertEquals(60, ConfigManager.getInstance().getOtherConfig().getRefreshIntervalSeconds());
        ConfigEventReceiver.sendRefreshBroadcast(app);
        splash.start().resume();
        assertEquals(LoginVerifyActivity.class.getName(), nextScreen(app));
    }

    @Test
    public void storedSessionGoesHomeWhenTheVerifyCallFails() {
        Application app = RuntimeEnvironment.getApplication();
        logIn(app, "http://127.0.0.1:1");
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(ConsignorMainTabsActivity.class.getName(), nextScreen(app));
        // home opens
        Activity home = Robolectric.buildActivity(ConsignorMainTabsActivity.class).setup().get();
        assertTrue(!home.isFinishing());
    }

    @Test
    public void limitedAccountOpensTheErrorScreen() throws IOException {
        server = BackendServer.start();
        server.accounts.addUser("13800138000", Accounts.CONSIGNOR, "张三").limited = true;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        logIn(app, server.url());
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(ErrorActivity.class.getName(), nextScreen(app));
    }

    private static void logIn(Context context, String serverUrl) {
        context.getSharedPreferences("server_info", Context.MODE_PRIVATE).edit()
                .putString("server_web_url", serverUrl).commit();
        context.getSharedPreferences("login_info", Context.MODE_PRIVATE).edit()
                .putBoolean("login_flag", true)
                .putLong("userId", 1001L)
                .putString("account", "13800138000")
                .putString("cookie_token", "0f3a9c2e7b1d4e8f9a6c5b2d1e0f7a3c")
                .putString("password", "0f3a9c2e7b1d4e8f9a6c5b2d1e0f7a3c")
                .commit();
    }

    /** Runs the main looper, giving background calls real time, until a screen is started. */
    private static String nextScreen(Application app) {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next.getComponent().getClassName();
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return null;
    }
}
