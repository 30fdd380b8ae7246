package com.fentadex.logisitcs.lib.websdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.model.AppPrefs;
import app.model.UserProfile;
import app.provider.AccountStore;
import server.Accounts;
import server.AppSession;
import server.BackendServer;
import server.WebArea;

/** An H5 page of the stand-in, opened as the inner-app handlers open it, talks to the app through the bridges. */
@RunWith(RobolectricTestRunner.class)
public class XWWebContentActivityTest {

    private BackendServer server;
    private Accounts.User me;

    @Before
    public void logIn() throws Exception {
        server = BackendServer.start();
        me = AppSession.logIn(server, "13800138000", "张三");
        UserProfile profile = new UserProfile();
        profile.setUserId(me.id);
        profile.setUserName(me.name);
        profile.setUserType(Accounts.CONSIGNOR);
        AccountStore.getInstance().insertAccount(RuntimeEnvironment.getApplication(), profile);
        AppPrefs.saveLocation(new double[]{113.5, 23.25});
        AppPrefs.setLastCityId(440100);
        AppPrefs.setLastAddressInfo("广州市天河区");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void pageCallsTheBridgesAndGetsTheAppsData() throws Exception {
        String url = server.url() + WebArea.BRIDGE_PAGE + "?title=%E6%88%91%E7%9A%84%E8%B5%84%E6%96%99";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XWWebContentActivity.class)
                .putExtra("url", url).putExtra("title", "保险");
        XWWebContentActivity activity = Robolectric.buildActivity(XWWebContentActivity.class, intent).setup().get();
        TextView title = (TextView) activity.findViewById(R.id.tv_title);
        assertEquals("保险", title.getText().toString());
        ShadowWebView web = shadowOf(activity.webView.getWebView());
        assertEquals(url, web.getLastLoadedUrl());

        // the page as the stand-in serves it; its script's bridge calls run against the screen's bridges
        List<String> answers = runScript(web, fetch(url));
        ShadowLooper.idleMainLooper();
        assertEquals("我的资料", title.getText().toString());
        JSONObject user = new JSONObject(unwrap(answers.get(1)));
        assertEquals(String.valueOf(me.id), user.getString("userId"));
        assertEquals("张三", user.getString("userName"));
        assertEquals(me.phone, user.getString("account"));
        assertEquals(AppSession.TOKEN, user.getString("session"));
        JSONObject place = new JSONObject(unwrap(answers.get(2)));
        assertEquals("440100", place.getString("cityId"));
        assertEquals("广州市天河区", place.getString("addressInfo"));
        assertEquals("113.5", place.getString("lon"));

        // the page sets a right button and a back callback; back runs the page's callback, close finishes
        Object ui = web.getJavascriptInterface("ymm_ui");
        ui.getClass().getMethod("setRightButton", String.class, String.class).invoke(ui, "保存", "onSave");
        ui.getClass().getMethod("setLeftButtonCallback", String.class).invoke(ui, "onBack");
        ShadowLooper.idleMainLooper();
        Button right = (Button) activity.findViewById(R.id.btn_title_right_text);
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals("保存", right.getText().toString());
        activity.onBackPressed();
        assertEquals("javascript:onBack()", web.getLastLoadedUrl());
        assertTrue(!activity.isFinishing());
        ui.getClass().getMethod("closeWindow").invoke(ui);
        assertTrue(activity.isFinishing());
    }

    /** Runs each `ymm_x.method('arg')` call of the page's script on the bridge the screen registered under that name. */
    static List<String> runScript(ShadowWebView web, String page) throws Exception {
        List<String> answers = new ArrayList<>();
        Matcher m = Pattern.compile("(ymm_\\w+)\\.(\\w+)\\((?:'([^']*)')?\\)").matcher(page);
        while (m.find()) {
            Object bridge = web.getJavascriptInterface(m.group(1));
            Object answer;
            if (m.group(3) == null) {
                Method method = bridge.getClass().getMethod(m.group(2));
                answer = method.invoke(bridge);
            } else {
                Method method = bridge.getClass().getMethod(m.group(2), String.class);
                answer = method.invoke(bridge, m.group(3));
            }
            answers.add(String.valueOf(answer));
        }
        return answers;
    }

    /** The web page at the url (the stand-in's), as the web screen would load it. */
    public static String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertTrue(connection.getContentType().startsWith("text/html"));
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    /** The bridges answer "(json)" for the page to eval. */
    private static String unwrap(String answer) {
        return answer.substring(1, answer.length() - 1);
    }
}
