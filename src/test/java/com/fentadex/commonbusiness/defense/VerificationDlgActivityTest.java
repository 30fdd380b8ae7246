package com.fentadex.commonbusiness.defense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.fentadex.logistics.consignor.R;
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

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * VerificationDlgActivity.launch opens the dialog of each type; the ID dialog sends what the user
 * types and closes once the server accepts it.
 */
@RunWith(RobolectricTestRunner.class)
public class VerificationDlgActivityTest {

    private HttpServer server;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private volatile String verifyAnswer;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ymm-defense-app/verification/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                requests.add(path + " " + read(exchange.getRequestBody()));
                String answer = path.endsWith("/verify") ? verifyAnswer
                        : path.endsWith("/getCaptcha") ? "{\"result\":1,\"imageUrl\":\"\"}"
                        : "{\"result\":1}";
                byte[] body = answer.getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        app.getSharedPreferences("server_info", Context.MODE_PRIVATE).edit()
                .putString("server_web_url", "http://127.0.0.1:" + server.getAddress().getPort()).commit();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void idDialogSendsTheNumberAndClosesWhenAccepted() {
        Application app = RuntimeEnvironment.getApplication();
        VerificationDlgActivity.launch(VerificationDlgActivity.TYPE_ID_VERIFY, 5, "login");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(IDVerifyDlgActivity.class.getName(), intent.getComponent().getClassName());
        Activity dialog = Robolectric.buildActivity(IDVerifyDlgActivity.class, intent).setup().get();

        View submit = dialog.findViewById(R.id.submit);
        assertFalse(submit.isEnabled());
        ((EditText) dialog.findViewById(R.id.input)).setText("110101199003071234");
        assertTrue(submit.isEnabled());

        verifyAnswer = "{\"result\":0,\"errorMsg\":\"身份证号码不正确\"}";
        submit.performClick();
        waitFor(1);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.error_commit).getVisibility());
        assertFalse(dialog.isFinishing());

        verifyAnswer = "{\"result\":1}";
        submit.performClick();
        waitFor(2);
        assertTrue(dialog.isFinishing());
        String sent = requests.get(1);
        assertTrue(sent, sent.startsWith("/ymm-defense-app/verification/verify "));
        assertTrue(sent, sent.contains("\"content\":\"110101199003071234\""));
        assertTrue(sent, sent.contains("\"businessType\":5") && sent.contains("\"source\":\"login\""));
    }

    @Test
    public void captchaAndSmsDialogsOpen() {
        Application app = RuntimeEnvironment.getApplication();
        VerificationDlgActivity.launch(VerificationDlgActivity.TYPE_CAPTCHA, 5, "login");
        Intent captcha = shadowOf(app).getNextStartedActivity();
        assertEquals(CAPTCHADlgActivity.class.getName(), captcha.getComponent().getClassName());
        Robolectric.buildActivity(CAPTCHADlgActivity.class, captcha).setup();
        waitFor(1);
        assertTrue(requests.get(0), requests.get(0).startsWith("/ymm-defense-app/verification/getCaptcha "));

        VerificationDlgActivity.launch(VerificationDlgActivity.TYPE_SMS, 5, "login");
        Intent sms = shadowOf(app).getNextStartedActivity();
        assertEquals(SmsVerifyDlgActivity.class.getName(), sms.getComponent().getClassName());
        Activity dialog = Robolectric.buildActivity(SmsVerifyDlgActivity.class, sms).setup().get();
        View fetch = dialog.findViewById(R.id.smsFetcher);
        fetch.performClick();
        waitFor(2);
        assertFalse(fetch.isEnabled());
        assertTrue(requests.get(1), requests.get(1).startsWith("/ymm-defense-app/verification/sendSms "));
    }

    /** Runs the main looper, giving the calls real time, until the server has had this many. */
    private void waitFor(int count) {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (requests.size() >= count) {
                break;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // the answer's callback
        for (int i = 0; i < 10; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
