package com.lorvonix.lib.lib_network_mock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.usercenter.account.AccountApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import network.ServiceFactory;
import request.EmptyRequest;
import server.AppSession;
import server.BackendServer;

/** The debug network mock: a saved failure rate makes the app's calls fail as chosen. */
@RunWith(RobolectricTestRunner.class)
public class MockExceptionActivityTest {

    private static final String PERMISSION = "/ymm-userCenter-app/account/getWithdrawPermission";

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
        MockConfigRegistry.setConfig(null);
        server.stop();
    }

    @Test
    public void savedMockFailsTheCallsAndABadRateIsRefused() throws Exception {
        Activity mock = Robolectric.buildActivity(MockExceptionActivity.class,
                new Intent(app, MockExceptionActivity.class)).setup().get();
        EditText rate = (EditText) mock.findViewById(R.id.et_failure_rate);
        rate.setText("2");
        mock.findViewById(R.id.rl_right).performClick(); // 保存
        assertEquals("出错概率应在0到1之间", ShadowToast.getTextOfLatestToast());
        assertFalse(mock.isFinishing());
        // a lone decimal point is no number either
        rate.setText(".");
        ShadowToast.reset();
        mock.findViewById(R.id.rl_right).performClick(); // 保存
        assertEquals("出错概率应在0到1之间", ShadowToast.getTextOfLatestToast());
        assertFalse(mock.isFinishing());

        // always fail with a 404
        rate.setText("1");
        ListView failures = (ListView) mock.findViewById(R.id.list_check_list);
        failures.performItemClick(null, 2, 2);
        mock.findViewById(R.id.rl_right).performClick(); // 保存
        assertTrue(mock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(mock).getResultCode());
        assertEquals(404, ServiceFactory.create(AccountApi.class).getWithdrawPermission(new EmptyRequest()).execute().code());
        assertEquals(0, server.calls(PERMISSION));

        MockConfigRegistry.setConfig(null);
        assertEquals(200, ServiceFactory.create(AccountApi.class).getWithdrawPermission(new EmptyRequest()).execute().code());
        assertEquals(1, server.calls(PERMISSION));
    }
}
