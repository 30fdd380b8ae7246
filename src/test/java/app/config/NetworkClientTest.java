package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.framework.exception.AuthFailException;
import com.fentadex.logistics.consignor.framework.exception.CookieNotSetAuthFailException;
import com.fentadex.logistics.consignor.framework.exception.HttpStatusCodeException;
import com.fentadex.logistics.consignor.framework.exception.ResultCodeException;
import com.fentadex.logistics.consignor.framework.exception.SessionInvalidateException;
import com.fentadex.logistics.consignor.service.SecurityManager;
import com.lorvonix.lib_config_center.GetConfigService;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import app.consignor.api.MemberService;
import app.consignor.api.UserService;
import app.crypto.Base64Coder;
import app.crypto.UrlSafeCrypto;
import app.model.AppPrefs;
import network.ServiceFactory;

/**
 * NetworkClient's rules through calls the app makes: MemberService.loadCounts (a session call,
 * /logistics/user/getmemberlimit) and UserService.sendLoginCode (an open call,
 * /logistics/user/getloginverifycode), and ServiceFactory's through the config centre's fetch, against
 * a loopback server that records the request headers.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkClientTest {

    private static final String SESSION_PATH = "/logistics/user/getmemberlimit";
    private static final String OPEN_PATH = "/logistics/user/getloginverifycode";
    private static final String TOKEN = "5d2c8e1a9f3b7d6e4c0a2f8b1e9d3c7a";
    private static final String PASSWORD = "c4e1a7f09b3d2e8a6f5c1b0d9e7a3f2c";

    private HttpServer server;
    private volatile int status = 200;
    private volatile String answer = "{\"result\":1}";
    private volatile String answerSession;
    private final Map<String, Headers> sent = new ConcurrentHashMap<>();
    private final List<String> broadcasts = new ArrayList<>();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            broadcasts.add(intent.getAction());
        }
    };

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            sent.put(exchange.getRequestURI().getPath().replace("//", "/"), exchange.getRequestHeaders());
            if (answerSession != null) {
                exchange.getResponseHeaders().set("YSession", answerSession);
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, status == 200 ? bytes.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(status == 200 ? bytes : new byte[0]);
            }
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        // a trailing slash: the app's URLs then hold "//logistics/...", which signing normalises
        app.getSharedPreferences("server_info", Context.MODE_PRIVATE).edit()
                .putString("server_web_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/").commit();
        app.getSharedPreferences("login_info", Context.MODE_PRIVATE).edit()
                .putBoolean("login_flag", true).putLong("userId", 1001L)
                .putString("password", PASSWORD).putString("cookie_token", TOKEN).commit();
        IntentFilter filter = new IntentFilter(SecurityManager.AUTH_FAIL_ACTION);
        filter.addAction(SecurityManager.SESSION_INVALIDATE_ACTION);
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, filter);
    }

    @After
    public void stopServer() {
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).unregisterReceiver(receiver);
        server.stop(0);
    }

    // ---- result codes ----

    @Test
    public void resultOtherThanOneThrowsWithTheServersTextElseTheCodesOwn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ResultCodeException withText = failure(-3, "验证码已过期");
        assertEquals(-3, withText.getResultErrorCode());
        assertEquals("验证码已过期", withText.getMessage());
        assertEquals(app.getString(R.string.erro_response_verify_error), failure(-3, "").getMessage());
        assertEquals(app.getString(R.string.erro_request_result_code, -30), failure(-30, "").getMessage());
    }

    private ResultCodeException failure(int result, String errorMsg) throws Exception {
        answer = new JSONObject().put("result", result).put("errorMsg", errorMsg).toString();
        return assertThrows(ResultCodeException.class, () -> UserService.getInstance().sendLoginCode("13012345678"));
    }

    // ---- 401 / 402 ----

    @Test
    public void sessionCall401RaisesAuthFailAndBroadcastsIt() {
        status = 401;
        AuthFailException e = assertThrows(AuthFailException.class, () -> MemberService.getInstance().loadCounts("1001"));
        assertTrue(e.isNeedForceAlert());
        assertEquals(Arrays.asList(SecurityManager.AUTH_FAIL_ACTION), broadcastsSent());
    }

    @Test
    public void sessionCall402RaisesSessionInvalidateAndBroadcastsIt() {
        status = 402;
        SessionInvalidateException e = assertThrows(SessionInvalidateException.class,
                () -> MemberService.getInstance().loadCounts("1001"));
        assertTrue(e.isNeedForceAlert());
        assertEquals(Arrays.asList(SecurityManager.SESSION_INVALIDATE_ACTION), broadcastsSent());
    }

    @Test
    public void openCallStatusErrorsRaiseWithoutBroadcast() {
        status = 401;
        assertFalse(assertThrows(AuthFailException.class,
                () -> UserService.getInstance().sendLoginCode("13012345678")).isNeedForceAlert());
        status = 402;
        assertFalse(assertThrows(SessionInvalidateException.class,
                () -> UserService.getInstance().sendLoginCode("13012345678")).isNeedForceAlert());
        status = 503;
        assertEquals(503, assertThrows(HttpStatusCodeException.class,
                () -> UserService.getInstance().sendLoginCode("13012345678")).getHttpErrorCode());
        assertTrue(broadcastsSent().isEmpty());
    }

    @Test
    public void sessionCallWithNoStoredSessionAndNoLoginFailsInsteadOfWaitingForever() throws Exception {
        AppPrefs.setCookieToken("");
        FutureTask<Boolean> call = new FutureTask<>(() -> MemberService.getInstance().loadCounts("1001"));
        new Thread(call).start();
        ExecutionException e = assertThrows(ExecutionException.class, () -> call.get(20, TimeUnit.SECONDS));
        assertTrue(e.getCause() instanceof CookieNotSetAuthFailException);
        assertEquals(Arrays.asList(SecurityManager.AUTH_FAIL_ACTION), broadcastsSent());
    }

    private List<String> broadcastsSent() {
        shadowOf(Looper.getMainLooper()).idle();
        return broadcasts;
    }

    // ---- signing and the session header ----

    @Test
    public void sessionCallSendsStoredSessionSignsAndKeepsTheAnsweredSession() throws Exception {
        answer = "{\"result\":1,\"memberAuthenticateCount\":3,\"memberLocateCount\":2}";
        answerSession = "9e8d7c6b5a4f3e2d1c0b9a8f7e6d5c4b";
        assertTrue(MemberService.getInstance().loadCounts("1001"));
        Headers headers = sent.get(SESSION_PATH);
        assertEquals(TOKEN, headers.getFirst("YSession"));
        assertEquals("Basic " + Base64.getEncoder().encodeToString(("1001:" + PASSWORD).getBytes(StandardCharsets.UTF_8)),
                headers.getFirst("Authorization"));
        assertEquals(expectedSign(headers, SESSION_PATH), headers.getFirst("sign"));
        assertEquals(3, AppPrefs.getAuthenticateCount());
        assertEquals("9e8d7c6b5a4f3e2d1c0b9a8f7e6d5c4b", AppPrefs.getCookieToken());

        // the next call sends the session that the server answered; an answer without one keeps it
        answerSession = null;
        MemberService.getInstance().loadCounts("1001");
        assertEquals("9e8d7c6b5a4f3e2d1c0b9a8f7e6d5c4b", sent.get(SESSION_PATH).getFirst("YSession"));
        assertEquals("9e8d7c6b5a4f3e2d1c0b9a8f7e6d5c4b", AppPrefs.getCookieToken());
    }

    @Test
    public void openCallSignsOverRandomHeadersNotTheStoredSession() throws Exception {
        assertTrue(UserService.getInstance().sendLoginCode("13012345678"));
        Headers headers = sent.get(OPEN_PATH);
        assertTrue(headers.getFirst("YSession").matches("[a-zA-Z]{19}"));
        assertTrue(headers.getFirst("Authorization").matches("[a-zA-Z]{118}"));
        assertEquals(expectedSign(headers, OPEN_PATH), headers.getFirst("sign"));
    }

    @Test
    public void configCentreFetchGoesWithoutTheLogin() {
        Robolectric.buildIntentService(GetConfigService.class, new Intent()).create().handleIntent();
        Headers headers = sent.get("/config-center/config/getConfig");
        assertEquals(TOKEN, headers.getFirst("YSession"));
        assertFalse(headers.containsKey("Authorization"));
        assertFalse(headers.containsKey(ServiceFactory.NO_LOGIN));
    }

    /** sign = Base64Coder (the code's own reversed alphabet) of HmacSHA1(URLEncode(keys + prefix + suffix), key = the URL's path). */
    private static String expectedSign(Headers headers, String path) throws Exception {
        String session = headers.getFirst("YSession");
        String auth = headers.getFirst("Authorization");
        String a = UrlSafeCrypto.buildKeyPartA(session);
        String b = UrlSafeCrypto.buildKeyPartB(auth);
        String c = UrlSafeCrypto.buildKeyFromParts(session, auth);
        String data = UrlSafeCrypto.wrapWithConstants(a, b, c) + UrlSafeCrypto.wrapWithPrefix(b) + UrlSafeCrypto.wrapWithSuffix(c);
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(path.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return Base64Coder.base64Encode(mac.doFinal(URLEncoder.encode(data, "UTF-8").getBytes(StandardCharsets.UTF_8)));
    }
}
