package com.fentadex.logistics.consignor.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.config.ConfigStore;
import com.google.zxing.client.android.CaptureActivity;
import com.lorvonix.lib_config_center.ConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.model.AppPrefs;
import net.NetworkConfig;
import server.AppSession;
import server.BackendServer;

/**
 * The debug server switch: pick another server and confirm; the app's server url settings change,
 * encryption is stored, the session is closed; the mock menu's scan registers a mock server.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigChangeActivityTest {

    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        AppSession.logIn(server, "13800138000", "张三");
        app = AppSession.pointAt(server);
        // what the start leaves: the config centre set up, its server url stored
        ConfigManager.getInstance().init(app);
        app.getSharedPreferences("network_config", Context.MODE_PRIVATE).edit()
                .putString("rest_url", server.url()).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void switchesTheServer() {
        ConfigChangeActivity screen = open();
        View header = screen.findViewById(R.id.header);
        assertEquals("当前配置", text(header, R.id.name));
        assertEquals(server.url(), text(header, R.id.rest_url));
        ListView list = (ListView) screen.findViewById(R.id.list);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.mark).getVisibility());

        String local = app.getString(R.string.web_server_url_local);
        list.performItemClick(row(list, 3), 3, 3);
        assertEquals("本地环境", text(header, R.id.name));
        assertEquals(local, text(header, R.id.rest_url));
        assertEquals("EMPTY", text(header, R.id.secret));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.mark).getVisibility());
        assertEquals(View.VISIBLE, row(list, 3).findViewById(R.id.mark).getVisibility());
        ((CompoundButton) screen.findViewById(R.id.switch_secret)).setChecked(true);

        screen.findViewById(R.id.btn_confirm).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(local, AppPrefs.getStoredWebServerUrl());
        assertEquals(app.getString(R.string.file_server_url_local), AppPrefs.getStoredFileServerUrl());
        assertEquals(local, NetworkConfig.getInstance().getRestUrl());
        assertTrue(ConfigStore.isSecretEnabled());
        assertEquals(0, AppPrefs.getUserId());

        // opened again: the chosen server first, with where it was switched from
        screen = open();
        header = screen.findViewById(R.id.header);
        assertEquals("本地环境", text(header, R.id.name));
        assertTrue(text(header, R.id.secret).endsWith("From: 当前配置"));
        assertTrue(((CompoundButton) screen.findViewById(R.id.switch_secret)).isChecked());
    }

    @Test
    public void mockMenuScansAMockServerAndOpensTheSchemeTest() throws Exception {
        ConfigChangeActivity screen = open();
        menu(screen, 0);
        Intent scan = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // a code that is no web address is not requested
        shadowOf(screen).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "WIFI:S:office;;"));
        assertEquals("无效的地址：WIFI:S:office;;", ShadowToast.getTextOfLatestToast());
        shadowOf(screen).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", server.url() + "/"));
        for (int i = 0; i < 100 && !"注册成功！".equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
        assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());

        menu(screen, 4);
        assertEquals(SchemeUrlTestActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private static ConfigChangeActivity open() {
        return Robolectric.buildActivity(ConfigChangeActivity.class, ConfigChangeActivity.newIntent()).setup().get();
    }

    private static void menu(ConfigChangeActivity screen, int item) {
        screen.findViewById(R.id.btn_start_mock).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView items = ((android.support.v7.app.AlertDialog) dialog).getListView();
        items.performItemClick(items.getAdapter().getView(item, null, items), item, item);
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
