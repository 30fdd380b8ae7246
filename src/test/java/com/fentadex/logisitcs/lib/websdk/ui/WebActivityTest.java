package com.fentadex.logisitcs.lib.websdk.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.pic.PicChooseActivity;
import com.fentadex.web.ui.WebFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.model.UserProfile;
import app.provider.AccountStore;
import device.Gallery;
import server.Accounts;
import server.AppSession;
import server.BackendServer;
import server.WebArea;

/** A page of the stand-in in WebActivity drives the title bar through ymm_bridge and gets its answers, and a photo. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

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
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void pageDrivesTheTitleBarAndGetsAnswers() throws Exception {
        String url = server.url() + WebArea.TITLEBAR_PAGE + "?title=%E8%BF%90%E8%B4%B9";
        WebActivity activity = Robolectric.buildActivity(WebActivity.class,
                WebActivity.createIntent(RuntimeEnvironment.getApplication(), url, "保险")).setup().get();
        TextView title = (TextView) activity.findViewById(R.id.tv_title);
        assertEquals("保险", title.getText().toString());
        ShadowWebView web = shadowOf(webView(activity));
        assertEquals(url, web.getLastLoadedUrl());

        // the page's script: title, a right button with its action, the user's data
        List<String> answers = runScript(web, XWWebContentActivityTest.fetch(url));
        assertEquals("运费", title.getText().toString());
        assertEquals("onTitle", answers.get(0).substring("javascript:".length(), answers.get(0).indexOf('(')));
        assertEquals(1, answer(answers.get(0)).getInt("code"));
        TextView right = (TextView) activity.findViewById(R.id.tv_right);
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals("保存", right.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_right).getVisibility());
        JSONObject user = answer(answers.get(2)).getJSONObject("data");
        assertEquals("张三", user.getString("userName"));
        assertEquals(String.valueOf(me.id), user.getString("userId"));

        // the right button runs the page's action; an unknown module answers a failure
        right.performClick();
        assertEquals("javascript:onSave()", web.getLastLoadedUrl());
        call(web, "{\"module\":\"nothing\",\"method\":\"x\",\"callbackId\":\"cb\"}");
        assertEquals(0, answer(web.getLastLoadedUrl()).getInt("code"));

        // close from the page loads the page again; back with no history leaves the screen
        call(web, "{\"module\":\"titlebar\",\"method\":\"close\"}");
        assertEquals(url, web.getLastLoadedUrl());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void photoThatThePageAsksForIsUploadedAndItsUrlAnswered() throws Exception {
        // Android 11+ hands a legacy app's camera output file to the media store first, which
        // this host lacks; the camera intent goes out as the app writes it
        RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 30;
        String url = server.url() + WebArea.TITLEBAR_PAGE;
        WebActivity activity = Robolectric.buildActivity(WebActivity.class,
                WebActivity.createIntent(RuntimeEnvironment.getApplication(), url, "保险")).setup().get();
        ShadowWebView web = shadowOf(webView(activity));

        // the page asks for a photo; the user takes one with the camera
        call(web, "{\"module\":\"ui\",\"method\":\"takePhoto\",\"callbackId\":\"onPhoto\",\"data\":{\"maxCount\":1}}");
        Intent pick = shadowOf(activity).getNextStartedActivity();
        PicChooseActivity picker = Robolectric.buildActivity(PicChooseActivity.class, pick).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_1).performClick();
        Intent camera = shadowOf(picker).getNextStartedActivityForResult().intent;
        byte[] photo = Files.readAllBytes(Gallery.photo(200, 100).toPath());
        Files.write(Paths.get(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), photo);
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null);

        // the page gets the url of the uploaded picture, where the server serves it
        for (int i = 0; i < 100 && !web.getLastLoadedUrl().startsWith("javascript:onPhoto"); i++) {
            AppSession.settle();
        }
        JSONObject answer = answer(web.getLastLoadedUrl());
        assertEquals(1, answer.getInt("code"));
        try (InputStream image = new URL(answer.getJSONObject("data").getString("image")).openStream()) {
            assertArrayEquals(photo, image.readAllBytes());
        }
    }

    private static WebView webView(WebActivity activity) throws Exception {
        Field field = WebActivity.class.getDeclaredField("webFragment");
        field.setAccessible(true);
        return ((WebFragment) field.get(activity)).getWebView();
    }

    /** Runs each `ymm_bridge.call('...')` of the page's script; returns what the app loaded in answer (or "" for none). */
    private static List<String> runScript(ShadowWebView web, String page) throws Exception {
        List<String> answers = new ArrayList<>();
        Matcher m = Pattern.compile("ymm_bridge\\.call\\('([^']*)'\\)").matcher(page);
        while (m.find()) {
            String before = web.getLastLoadedUrl();
            call(web, m.group(1));
            answers.add(before.equals(web.getLastLoadedUrl()) ? "" : web.getLastLoadedUrl());
        }
        return answers;
    }

    private static void call(ShadowWebView web, String request) throws Exception {
        Object bridge = web.getJavascriptInterface("ymm_bridge");
        Method method = bridge.getClass().getMethod("call", String.class);
        method.invoke(bridge, request);
        ShadowLooper.idleMainLooper();
    }

    /** "javascript:callback({...})" → {...} */
    private static JSONObject answer(String script) throws Exception {
        return new JSONObject(script.substring(script.indexOf('(') + 1, script.length() - 1));
    }
}
