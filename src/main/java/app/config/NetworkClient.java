/*
 * Sends JSON and multipart requests through Apache HttpClient from one shared instance, and turns
 * HTTP status codes and socket failures into the app's own exception types. A POST from postJson,
 * postJsonSecure or uploadBitmap goes through sendRequest, which serializes login calls against
 * session-bearing calls on a shared lock. doPost then optionally encrypts and deflates the body,
 * adds Basic credentials and the session header, signs the URL path, runs the request on a cached
 * client and hands a 200 response to parseResponse. parseResponse stores any returned YSession
 * value as the cookie token, reads the body (gunzipping when negotiated) and, for encrypted
 * requests, decrypts it using the policy map that encryptRequest saved. getJson and getMetaJson
 * issue GETs on fresh clients, and uploadMultipart sends a multipart body on a per-call client
 * that it shuts down afterwards.
 */
package app.config;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Base64;

import com.fentadex.logistics.consignor.LogisticsConsignorApplication;
import com.fentadex.logistics.consignor.framework.exception.AuthFailException;
import com.fentadex.logistics.consignor.framework.exception.CookieNotSetAuthFailException;
import com.fentadex.logistics.consignor.framework.exception.HttpConnectTimeoutException;
import com.fentadex.logistics.consignor.framework.exception.HttpStatusCodeException;
import com.fentadex.logistics.consignor.framework.exception.NetworkConnectionException;
import com.fentadex.logistics.consignor.framework.exception.SessionInvalidateException;
import com.fentadex.logistics.solibs.Buddha;

import api.UrlPaths;

import app.crypto.UrlSafeCrypto;
import app.model.AppPrefs;
import app.util2.Compressor;
import app.util4.BitmapUtils;
import app.util4.Logger;
import app.util4.ValidationUtil;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkClient {

    private static final String TAG = NetworkClient.class.getSimpleName();
    /**
     * Created eagerly when the class is initialized, so the constructor's call to the application
     * instance must succeed at that moment.
     */
    private static NetworkClient instance = new NetworkClient();
    private ConnectivityManager connectivityManager;
    /**
     * True only while a login request holds the lock; sendRequest reads it outside the lock to
     * send session calls into the waiting branch.
     */
    private boolean sessionRefreshing = false;

    /**
     * Static monitor used by sendRequest both for mutual exclusion between login and session calls
     * and for wait/notifyAll signalling.
     */
    private static Object lock = new Object();

    /**
     * Looks up the ConnectivityManager once; isNetworkAvailable queries it before each request.
     */
    private NetworkClient() {
        connectivityManager = (ConnectivityManager) LogisticsConsignorApplication
                .getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static NetworkClient getInstance() {
        return instance;
    }

    /**
     * isSession sets both flags, so the request is either authenticated with a session (true) or
     * carries neither (false); postJsonSecure is the way to set them independently.
     */
    public JSONObject postJson(String url, JSONObject parameters, boolean isSession)
            throws Exception {
        ExtraSettings settings = new ExtraSettings();
        settings.setUrl(url);
        settings.setBody(parameters.toString());
        settings.setAuth(isSession);
        if (settings.isAuth()) {
            settings.setSession(true);
            return sendRequest(settings);
        }
        settings.setSession(false);
        return sendRequest(settings);
    }

    /**
     * Built lazily by getHttpClient and reused for the life of the process; plainClient has no
     * explicit timeouts, while timedClient uses the 10 s limits.
     */
    private static HttpClient plainClient;
    private static HttpClient timedClient;

    /**
     * Synchronized and static, so each flavour is created at most once even under concurrent first
     * calls. If building fails, a plain DefaultHttpClient is returned without being cached, so the
     * next call tries the full setup again.
     */
    private static synchronized HttpClient getHttpClient(boolean longTimeout) {
        if ((timedClient == null && longTimeout == true)
                || (plainClient == null && !longTimeout)) {
            try {
                KeyStore localTrustStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // load(null, null) initializes an empty key store; without it the KeyStore cannot
                // be used and the socket factory constructor would fail.
                localTrustStore.load(null, null);
                SSLSocketFactory factory = new SslContextSocketFactory(localTrustStore);
                HttpParams mHttpParams = new BasicHttpParams();
                HttpProtocolParams.setVersion(mHttpParams, HttpVersion.HTTP_1_1);
                // Only the default content charset; doPost names UTF8 explicitly on its
                // StringEntity, so JSON bodies are not sent as ISO-8859-1.
                HttpProtocolParams.setContentCharset(mHttpParams, HTTP.ISO_8859_1);
                HttpProtocolParams.setUseExpectContinue(mHttpParams, true);
                // NO_HOST is the library's marker for "no proxy", so requests connect directly
                // even if a default proxy is configured elsewhere.
                ConnRouteParams.setDefaultProxy(mHttpParams, ConnRouteParams.NO_HOST);
                if (longTimeout) {
                    // Three separate 10000 ms limits: waiting for a pooled connection,
                    // establishing the TCP connection, and waiting between reads on the socket.
                    ConnManagerParams.setTimeout(mHttpParams, 10000);
                    HttpConnectionParams.setConnectionTimeout(mHttpParams, 10000); // 设置连接超时和 Socket 超时
                    HttpConnectionParams.setSoTimeout(mHttpParams, 10000);
                }
                // 设置我们的HttpClient支持HTTP和HTTPS两种模式
                ConnManagerParams.setMaxConnectionsPerRoute(mHttpParams, new PerRouteConnLimit());
                // Caps all pooled connections of this client at 100 across every route.
                ConnManagerParams.setMaxTotalConnections(mHttpParams, 100);
                SchemeRegistry mSchemeRegistry = new SchemeRegistry();
                mSchemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
                // HTTPS connections use SslContextSocketFactory, so their sockets come from the
                // TLS context defined at the bottom of this class.
                mSchemeRegistry.register(new Scheme("https", factory, 443));
                // 使用线程安全的连接管理来创建HttpClient
                ClientConnectionManager conMgr = new ThreadSafeClientConnManager(mHttpParams, mSchemeRegistry);
                if (longTimeout) {
                    timedClient = new DefaultHttpClient(conMgr, mHttpParams);
                } else {
                    plainClient = new DefaultHttpClient(conMgr, mHttpParams);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Fallback client with library defaults; it is not stored in either field.
                return new DefaultHttpClient();
            }
        }

        return longTimeout ? timedClient : plainClient;
    }

    /**
     * Same setup as getHttpClient, minus the proxy override and the timeouts, but a new client on
     * every call; uploadMultipart shuts its connection manager down once the request completes.
     */
    private static synchronized HttpClient createUploadClient() {
        DefaultHttpClient client = null;
        try {
            KeyStore localTrustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            localTrustStore.load(null, null);
            SSLSocketFactory factory = new SslContextSocketFactory(localTrustStore);
            HttpParams mHttpParams = new BasicHttpParams();
            HttpProtocolParams.setVersion(mHttpParams, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(mHttpParams, HTTP.ISO_8859_1);
            HttpProtocolParams.setUseExpectContinue(mHttpParams, true);
            // 设置我们的HttpClient支持HTTP和HTTPS两种模式
            ConnManagerParams.setMaxConnectionsPerRoute(mHttpParams, new PerRouteConnLimitCopy());
            ConnManagerParams.setMaxTotalConnections(mHttpParams, 100);
            SchemeRegistry mSchemeRegistry = new SchemeRegistry();
            mSchemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            mSchemeRegistry.register(new Scheme("https", factory, 443));
            // 使用线程安全的连接管理来创建HttpClient
            ClientConnectionManager conMgr = new ThreadSafeClientConnManager(mHttpParams, mSchemeRegistry);
            client = new DefaultHttpClient(conMgr, mHttpParams);
        } catch (Exception e) {
            e.printStackTrace();
            client = new DefaultHttpClient();
        }

        return client;
    }

    /**
     * Unlike postJson, auth and session are chosen separately, for example auth true with session
     * false sends Basic credentials but no YSession cookie.
     */
    public JSONObject postJsonSecure(String url, JSONObject parameters,
                                     boolean useAuth, boolean useSession) throws Exception {
        ExtraSettings settings = new ExtraSettings();
        settings.setAuth(useAuth);
        settings.setSession(useSession);
        settings.setUrl(url);
        settings.setBody(parameters.toString());
        return sendRequest(settings);
    }

    /**
     * Picks one of three paths by URL and session state. Login and login-verify URLs, matched by
     * substring, run doPost while holding the lock, so at most one login runs at a time and a
     * session call in the second branch blocks until it ends. notifyAll then wakes any session
     * call waiting for the new token.
     */
    public JSONObject sendRequest(ExtraSettings settings) throws Exception {
        JSONObject jsonObj = null;
        if (settings.getUrl().contains(UrlPaths.loginUrl())
                || settings.getUrl().contains(UrlPaths.loginVerifySplitUrl())) {
            synchronized (lock) {
                sessionRefreshing = true;
                jsonObj = doPost(settings);
                sessionRefreshing = false;
                lock.notifyAll();
            }
        } else if (settings.isSession() && (TextUtils.isEmpty(AppPrefs.getCookieToken()) || sessionRefreshing)) {
            synchronized (lock) {
                // wait releases the lock and returns on notifyAll or after 5000 ms. The request
                // then goes ahead either way, and addAuthHeaders throws
                // CookieNotSetAuthFailException if an authenticated call still finds no token.
                if (TextUtils.isEmpty(AppPrefs.getCookieToken())) {
                    lock.wait(5000L);
                }
                jsonObj = doPost(settings);
            }
        } else {
            // Calls that need no session, or that already have a token while no login is running,
            // skip the lock entirely.
            jsonObj = doPost(settings);
        }
        return jsonObj;
    }

    /**
     * Always returns a non-null JSONObject or throws. Every failure, including the status-code
     * exceptions raised inside the try block, goes through handleException, which converts socket
     * errors and rethrows everything else unchanged.
     */
    public JSONObject doPost(ExtraSettings settings) throws Exception {
        if (!isNetworkAvailable()) {
            throw new NetworkConnectionException();
        }

        JSONObject jsonObj = null;
        HttpPost httpPost = null;
        try {
            Logger.debug(TAG, "post json url = " + settings.getUrl());
            Logger.debug(TAG, "post json parameter = " + settings.getBody().toString());
            StringEntity requestParameters = null;
            // Encryption runs before compression, so when both are on, the deflated bytes are the
            // encrypted {"tmp","var"} envelope.
            if (settings.isEncrypted()) {
                try {
                    encryptRequest(settings);
                } catch (Buddha.AlgorithmInvalidateException ae) {
                    // Broadcasts the policy-change action with whatever policy number the settings
                    // already hold, because encryptRequest throws before it can store a new policy
                    // map.
                    Intent intent = new Intent("com.fentadex.logistics.security.policy_need_change");
                    intent.putExtra("policy_number", (Integer) settings.getPolicy().get("number"));
                    LocalBroadcastManager.getInstance(settings.getContext()).sendBroadcast(intent);
                    throw new Buddha.AlgorithmInvalidateException();
                }
            }

            ByteArrayEntity entity = null;
            // With compression on, the body is sent only if deflate succeeded; when compressBody
            // returns null, the POST goes out with no entity at all.
            if (settings.isCompressed()) {
                byte[] compressed = compressBody(settings.getBody().toString());
                if (compressed != null) {
                    entity = new ByteArrayEntity(compressed);
                }
            } else {
                requestParameters = new StringEntity(settings.getBody().toString(), "UTF8");
            }

            httpPost = new HttpPost(settings.getUrl());
            if (requestParameters != null) {
                httpPost.setEntity(requestParameters);
            }

            if (entity != null) {
                httpPost.setEntity(entity);
            }
            httpPost.setHeader("Accept", "application/json");
            httpPost.setHeader("Content-type", "application/json");
            if (settings.isAcceptGzip()) {
                httpPost.setHeader("Accept-Encoding", "gzip,deflate");
            }
            // Encrypted requests carry the policy number in the Thread header, the same number
            // parseResponse later uses to choose decryption.
            if (settings.isEncrypted() && settings.getPolicy().get("number") != null) {
                httpPost.setHeader("Thread", settings.getPolicy().get("number").toString());
            }
            // Order matters: signRequest reads the YSession and Authorization headers set here to
            // derive its keys, and only fills in random values when they are absent.
            addAuthHeaders(httpPost, settings);
            signRequest(httpPost, settings);
            // longTimeout selects the cached client with 10 s limits; otherwise the shared client
            // without explicit timeouts is used.
            HttpResponse httpResponse = getHttpClient(settings.isLongTimeout()).execute(httpPost);
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            Logger.info(TAG, "Http Result CODE:" + statusCode);
            // Only 200 is parsed. Any other status aborts the request, logs and closes the body to
            // release the connection, then raises checkStatusCode's exception.
            if (statusCode == HttpURLConnection.HTTP_OK) {
                jsonObj = parseResponse(httpResponse, settings);
            } else {
                httpPost.abort();
                closeResponse(httpResponse);
                checkStatusCode(statusCode, settings.isAuth(), settings.isSession());
            }
        } catch (Exception e) {
            handleException(e);
        } finally {
            // Aborting after a successful parse is harmless because parseResponse has already read
            // the whole body.
            if (httpPost != null) {
                try {
                    httpPost.abort();
                } catch (Exception e) {
                    e.printStackTrace();
                    throw e;
                }
            }
        }
        // Reached with null only if parsing produced no object; callers get an empty object
        // instead of null.
        if (jsonObj == null) {
            return new JSONObject();
        }
        return jsonObj;
    }


    /**
     * Gives other code the same Basic header value that addAuthHeaders attaches to authenticated
     * requests.
     */
    public String getBasicAuthHeader() throws UnsupportedEncodingException {
        return "Basic " + getBasicCredentials();
    }

    /**
     * Calls Buddha encrypt on the UTF-8 body, with the URL path and the user id as parameters. The
     * returned map is always stored as the policy so parseResponse can see its number. A nonzero
     * number replaces the body, for example policy 3 turns {"a":1} into
     * {"tmp":<random>,"var":<cipher text>}; number 0 leaves the plaintext body in place.
     */
    private void encryptRequest(ExtraSettings settings) throws MalformedURLException, JSONException, Buddha.AlgorithmInvalidateException {
        // path
        URL responseUrl = new URL(settings.getUrl());
        String path = responseUrl.getPath();
        String userID = "" + AppPrefs.getUserId();

        HashMap params = new HashMap();
        params.put("path", path);
        params.put("userid", userID);

        // Encrypt request body
        HashMap result = null;
        try {
            Context context = settings.getContext();
            result = Buddha.getInstance(context).encrypt(settings.getBody().toString().getBytes("UTF-8"), params);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Returns without storing a policy map, so the body goes out unencrypted and getPolicy
            // keeps its previous value.
            return;
        }

        JSONObject body = new JSONObject();
        if (((Integer) result.get("number")).intValue() != 0) {
            body.put("tmp", result.get("random"));
            try {
                byte[] bts = (byte[]) result.get("encrypt");
                // The encrypted bytes are placed in the JSON as a UTF-8 string.
                body.put("var", new String(bts, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            settings.setBody(body.toString());
        }
        settings.setPolicy(result);
    }

    /**
     * Adds a sign header computed from the session id, the Authorization value and the normalized
     * URL path. Requests without those headers, such as unauthenticated ones, first get generated
     * values from ValidationUtil.randomLetters (arguments 19 and 118), and these are also sent, so
     * the signature always has inputs.
     */
    private void signRequest(HttpPost httpPost, AppSettings settings) {
        String sessionId = "";
        String sign = "";
        Header[] sessionHeaders = httpPost.getHeaders("YSession");
        if (sessionHeaders.length > 0) {
            Header sessionHeader = sessionHeaders[0];
            sessionId = sessionHeader.getValue();
        }

        Header[] signHeaders = httpPost.getHeaders("Authorization");
        if (signHeaders.length > 0) {
            sign = signHeaders[0].getValue();
        }

        if (TextUtils.isEmpty(sessionId)) {
            sessionId = ValidationUtil.randomLetters(19);
            httpPost.setHeader("YSession", sessionId);
        }
        if (TextUtils.isEmpty(sign)) {
            sign = ValidationUtil.randomLetters(118);
            httpPost.setHeader("Authorization", sign);
        }

        // The three key parts and the wrapped key, prefix and suffix all come from UrlSafeCrypto,
        // using only the session id and the Authorization value.
        String keyA = UrlSafeCrypto.buildKeyPartA(sessionId);
        String keyB = UrlSafeCrypto.buildKeyPartB(sign);
        String keyC = UrlSafeCrypto.buildKeyFromParts(sessionId, sign);
        String concatKey =  UrlSafeCrypto.wrapWithConstants(keyA, keyB, keyC);
        String prefix = UrlSafeCrypto.wrapWithPrefix(keyB);
        String suffix = UrlSafeCrypto.wrapWithSuffix(keyC);
        String url = settings.getUrl();
        String path = "";
        try {
            URL urlObject = new URL(url);
            String urlPath = urlObject.getPath();
            String[] paths = urlPath.split("/");
            StringBuilder builder = new StringBuilder("/");
            for (String s : paths) {
                if (!TextUtils.isEmpty(s)) {
                    builder.append(s).append("/");
                }
            }
            if (builder.length() > 1) {
                path = builder.substring(0, builder.length() - 1);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        // Any failure while signing is swallowed and the request simply goes out without a sign
        // header.
        try {
            String signed = UrlSafeCrypto.encryptConcatenated(concatKey, prefix, suffix, path);
            if (!TextUtils.isEmpty(signed)) {
                httpPost.setHeader("sign", signed);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always throws. 402 means session invalid and 401 means auth failure; each broadcasts its
     * app-wide action only when the request actually used a session or auth, and every other code
     * becomes HttpStatusCodeException carrying the code.
     */
    private void checkStatusCode(int code, boolean isAuth, boolean isSession) throws Exception {
        if (code == 402) {
            if (isSession) {
                Intent intent = new Intent("com.fentadex.logistics.session_invalidate");
                LocalBroadcastManager.getInstance(LogisticsConsignorApplication.getInstance().getBaseContext()).sendBroadcast(intent);
            }
            throw new SessionInvalidateException(isSession);
        } else if (code == 401) {
            if (isAuth) {
                Intent intent = new Intent("com.fentadex.logistics.auth_fail");
                LocalBroadcastManager.getInstance(LogisticsConsignorApplication.getInstance().getBaseContext()).sendBroadcast(intent);
            }
            throw new AuthFailException(isAuth);
        } else {
            throw new HttpStatusCodeException(code);
        }
    }

    /**
     * Deflates the UTF-8 bytes through Compressor and returns null on IOException, which makes
     * doPost send no body.
     */
    private byte[] compressBody(String body) {
        byte[] compressed = null;
        try {
            compressed = Compressor.deflate(body.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return compressed;
    }

    /**
     * Does nothing for unauthenticated requests. Authenticated session requests need a stored
     * cookie token: without one it broadcasts auth failure and throws before any header is set.
     * Every authenticated request gets Basic credentials, and a session flag without auth adds no
     * YSession header here.
     */
    private void addAuthHeaders(HttpPost httpPost, AppSettings settings) throws Exception {
        if (settings.isAuth()) {
            if (settings.isSession()) {
                if (TextUtils.isEmpty(AppPrefs.getCookieToken())) {
                    Intent intent = new Intent("com.fentadex.logistics.auth_fail");
                    LocalBroadcastManager.getInstance(LogisticsConsignorApplication.getInstance().getBaseContext()).sendBroadcast(intent);
                    throw new CookieNotSetAuthFailException(settings.isSession());
                }
                httpPost.setHeader("YSession", AppPrefs.getCookieToken());
            }
            httpPost.setHeader("Authorization", "Basic " + getBasicCredentials());
        }

    }

    /**
     * Base64 of "userId:password", for example user 42 with password "pw" gives "NDI6cHc=";
     * NO_WRAP keeps line breaks out of the header value. getBytes uses the platform default
     * charset.
     */
    private static String getBasicCredentials() throws UnsupportedEncodingException {
        String userInfo = "" + AppPrefs.getUserId() + ":" + AppPrefs.getPassword();
        String basicAuth = new String(Base64.encode(userInfo.getBytes(), Base64.NO_WRAP));
        return basicAuth;
    }

    /**
     * Plain GET with no network check, auth, signing or status mapping. It returns null for a
     * non-200 status or an empty body, unlike the other methods, and always shuts down its own
     * client in finally.
     */
    public JSONObject getMetaJson(String url) throws IOException, JSONException {
        JSONObject response = null;
        Logger.info(TAG, "getMetaJson->url:" + url);
        HttpGet request = new HttpGet(url);
        HttpClient client = new DefaultHttpClient();
        try {
        HttpResponse httpResponse = client.execute(request);
        if (httpResponse.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
            InputStream instream = httpResponse.getEntity().getContent();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int count = -1;
            while ((count = instream.read(buffer)) != -1) {
                baos.write(buffer, 0, count);
            }
            baos.flush();
            // Decodes with the platform default charset, not an explicit UTF-8.
            StringBuilder result = new StringBuilder(new String(baos.toByteArray()));
            if (result.length() > 0) {
                Logger.info(TAG, "getMetaJson->Content:" + result.toString());
                response = new JSONObject(result.toString());
            }
        }
        } finally {
            client.getConnectionManager().shutdown();
        }
        return response;
    }

    /**
     * JPEG quality on the 0 to 100 scale, used when uploadMultipart compresses Bitmap parts.
     */
    private static final int JPEG_QUALITY = 70;

    /**
     * Synchronized on the instance, as uploadMultipart is, so the two upload methods never run at
     * the same time on this client. The bitmap travels as base64 PNG in the "token" field of a
     * JSON body sent through sendRequest with compression off.
     */
    public synchronized JSONObject uploadBitmap(String url,
                                                Bitmap bitmap, String tag, HashMap extras,
                                                boolean useSession, boolean useAuth) throws Exception {
        if (!isNetworkAvailable()) {
            throw new NetworkConnectionException();
        }

        //upload picture to server
        JSONObject json = new JSONObject();
        if (bitmap == null) {
            // Null bitmaps and empty encodings both fail with an empty-message Exception before
            // any request is made.
            throw new Exception("");
        }
        String base64Png = BitmapUtils.toBase64Png(bitmap);
        if (TextUtils.isEmpty(base64Png)) {
            throw new Exception("");
        }
        json.put("token", base64Png);
        // Extras are merged after "token", so an extra with key "token" replaces the image data.
        if (extras != null) {
            Set keys = extras.keySet();
            String key = null;
            Iterator iterator = keys.iterator();
            while (iterator.hasNext()) {
                key = (String) iterator.next();
                json.put(key, extras.get(key));
            }
        }
        JSONObject rst = null;

        ExtraSettings settings = new ExtraSettings();
        settings.setUrl(url);
        settings.setBody(json.toString());
        settings.setAuth(useAuth);
        settings.setSession(useSession);
        settings.setCompressed(false);
        rst = sendRequest(settings);
        // optInt returns 0 when "result" is missing, so an empty response object also counts as
        // success and triggers the report.
        if (rst.optInt("result") == 0) {
            reportPictureUpload(json.toString());
        }
        return rst;
    }

    /**
     * Broadcasts a logging event whose "data" field holds the full request JSON, base64 image
     * included; JSON errors are only printed.
     */
    private void reportPictureUpload(String body) {
        try {
            Intent intent = new Intent("com.fentadex.logistics.consignor.log.module.my_account");
            JSONObject data = new JSONObject();
            data.put("event_type", "post_picture");
            data.put("element_id", "request");
            data.put("request_id", "");
            data.put("refer_request_id", "");
            data.put("refer_page_name", "");
            data.put("data", body);
            intent.putExtra("data", data.toString());
            LocalBroadcastManager.getInstance(LogisticsConsignorApplication.getInstance().getBaseContext()).sendBroadcast(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a multipart body from the entries and sends it with the same auth and signing headers
     * as doPost, but with no encryption or compression. It uses a fresh client that is shut down
     * in finally, and the response is parsed with uploadParams as settings.
     */
    public synchronized JSONObject uploadMultipart(UploadParams uploadParams)
            throws Exception {
        if (!isNetworkAvailable()) {
            throw new NetworkConnectionException();
        }

        JSONObject jsonObj = null;
        HttpPost httpPost = null;
        HttpClient client = null;
        try {
            MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            Set<? extends Map.Entry> set = uploadParams.getEntries().entrySet();
            for (Map.Entry entry : set) {
                Object value = entry.getValue();
                // Bitmaps become JPEG parts in the field "file", with the entry key as the file
                // name.
                if (value instanceof Bitmap) {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    ((Bitmap) value).compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, byteArrayOutputStream);
                    byte[] byteArray = byteArrayOutputStream.toByteArray();
                    entity.addPart("file", new ByteArrayBody(byteArray, (String) entry.getKey()));
                } else if (value instanceof File) {
                    // Files that do not exist are skipped silently rather than failing the upload.
                    if (((File) value).exists()) {
                        entity.addPart("file", new FileBody((File) value));
                    }
                } else if (value instanceof String) {
                    entity.addPart((String) entry.getKey(),
                            new StringBody((String) entry.getValue(), Charset.forName("UTF-8")));
                }
            }

            Logger.debug(TAG, "post url " + uploadParams.getUrl());
            httpPost = new HttpPost(uploadParams.getUrl());
            addAuthHeaders(httpPost, uploadParams);
            signRequest(httpPost, uploadParams);
            httpPost.setEntity(entity);

            client = createUploadClient();
            HttpResponse response = client.execute(httpPost);
            StatusLine status = response.getStatusLine();
            int statusCode = status.getStatusCode();
            if (statusCode == HttpURLConnection.HTTP_OK) {
                jsonObj = parseResponse(response, uploadParams);
            } else {
                httpPost.abort();
                closeResponse(response);
                checkStatusCode(statusCode, uploadParams.isAuth(), uploadParams.isSession());
            }
        } catch (Exception e) {
            handleException(e);
        } finally {
            if (httpPost != null) {
                httpPost.abort();
            }
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }
        if (jsonObj == null) {
            return new JSONObject();
        }
        return jsonObj;
    }

    /**
     * GET with parameters in the query string, no auth or sign headers, a 10 s connect timeout and
     * a 20 s read timeout on a new client per call. A 200 is parsed with default AppSettings;
     * other codes map to exceptions with no broadcasts, since both flags are false.
     */
    public JSONObject getJson(String url, Map parameters) throws Exception {
        if (!isNetworkAvailable()) {
            throw new NetworkConnectionException();
        }
        JSONObject response = null;
        HttpGet request = null;
        try {
            Logger.debug(TAG, "get json url = " + url);
            Logger.debug(TAG, "get parameters =" + formatParams(parameters));
            StringBuilder urlBuilder = new StringBuilder(url);
            boolean addParam = false;
            if (parameters != null && parameters.size() > 0) {
                urlBuilder.append("?");
                Set<String> keys = parameters.keySet();
                for (String key : keys) {
                    // Values are cast to String, so a non-String value throws ClassCastException,
                    // which handleException rethrows.
                    String value = (String) parameters.get(key);
                    // Keys and values are URL-encoded, for example {"q":"a b"} yields "?q=a+b";
                    // pair order follows the map's iteration order.
                    urlBuilder.append(urlEncode(key)).append("=").append(urlEncode(value));
                    urlBuilder.append("&");
                    addParam = true;
                }
                //remove the last char at builder
                if (addParam) {
                    // Removes the '&' left after the last pair.
                    urlBuilder.delete(urlBuilder.length() - 1, urlBuilder.length());
                }
            }
            Logger.debug(TAG, "full url =" + urlBuilder.toString());
            request = new HttpGet(urlBuilder.toString());
            request.setHeader("Accept", "application/json");
            request.setHeader("Content-type", "application/json");
            request.setHeader("Accept-Encoding", "*");

            HttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
            HttpConnectionParams.setSoTimeout(httpParams, 20000);
            DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);

            HttpResponse httpResponse = httpClient.execute(request);
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            Logger.info(TAG, "Http Result CODE:" + statusCode);
            if (statusCode == HttpURLConnection.HTTP_OK) {
                response = parseResponse(httpResponse, new AppSettings());
            } else {
                request.abort();
                closeResponse(httpResponse);
                checkStatusCode(statusCode, false, false);
            }
        } catch (Exception e) {
            handleException(e);
        } finally {
            if (request != null) {
                try {
                    request.abort();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (response == null) {
            response = new JSONObject();
        }
        return response;

    }

    // URL encodes the string
    private String urlEncode(String s) {
        String str = "";
        try {
            str = URLEncoder.encode(s, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Log-only rendering such as "[a=1,b=2]"; an empty map gives "[]" because the trim runs only
     * past the opening bracket, and null gives "".
     */
    private String formatParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        sb.append("[");
        Set<String> keys = params.keySet();
        for (String key : keys) {
            String value = params.get(key);
            sb.append(key).append("=").append(value).append(",");
        }
        //remove the last "," char
        if (sb.length() > 1) {
            sb.delete(sb.length() - 1, sb.length());
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Logs whatever the error body has ready and then closes the stream, which lets the connection
     * go back to its manager.
     */
    private void closeResponse(HttpResponse httpResponse) {
        try {
            InputStream content = httpResponse.getEntity().getContent();
            try {
                BufferedReader br = new BufferedReader(new InputStreamReader(content));
                StringBuilder builder = new StringBuilder();
                // ready() avoids blocking, so only the part of the body already available is
                // logged.
                while (br.ready()) {
                    builder.append(br.readLine()).append("\n");
                }
                Logger.info("", builder.toString());
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (content != null) {
                    try {
                        content.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Always throws: connection, DNS and other socket errors become NetworkConnectionException,
     * read timeouts become the app's SocketTimeoutException, and connect timeouts become
     * HttpConnectTimeoutException. Any other exception, including the app's own status and auth
     * exceptions, is rethrown unchanged.
     */
    private void handleException(Exception e) throws Exception {
        if (e instanceof HttpHostConnectException) {
            Logger.error(TAG, e.getMessage());
            e.printStackTrace();
            throw new NetworkConnectionException();
        } else if (e instanceof UnknownHostException) {
            Logger.error(TAG, e.getMessage());
            e.printStackTrace();
            throw new NetworkConnectionException();
        } else if (e instanceof SocketTimeoutException) {
            Logger.error(TAG, e.getMessage());
            throw new com.fentadex.logistics.consignor.framework.exception.SocketTimeoutException();
        } else if (e instanceof SocketException) {
            Logger.error(TAG, e.getMessage());
            e.printStackTrace();
            throw new NetworkConnectionException();
        } else if (e instanceof ConnectTimeoutException) {
            e.printStackTrace();
            throw new HttpConnectTimeoutException();
        } else {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Stores a returned YSession header as the cookie token before reading the body, which is how
     * a login response supplies the token that waiting session calls need. Encrypted responses are
     * logged only after decryption.
     */
    private JSONObject parseResponse(HttpResponse httpResponse, AppSettings settings) throws Exception {
        String body = "";
        BufferedReader reader = null;
        JSONObject json = null;

        try {
            Header sessionHeader = httpResponse.getFirstHeader("YSession");
            if (sessionHeader != null) {
                AppPrefs.setCookieToken(sessionHeader.getValue());
            }
            body = readBody(httpResponse, settings);
            if (!settings.isEncrypted()) {
                Logger.debug(TAG, "" + body);
            }

            json = new JSONObject(body);

            if (settings.isEncrypted()) {
                String tmp = json.optString("tmp");
                String var = json.optString("var");
                Integer policy = (Integer) settings.getPolicy().get("number");

                // An overload value of "-1", or an empty "var" when the request was encrypted,
                // triggers the policy-change broadcast; parsing still continues afterwards.
                if ("-1".equals(json.optString("overload"))
                        || (policy.intValue() != 0 && TextUtils.isEmpty(var))) {
                    Intent intent = new Intent("com.fentadex.logistics.security.policy_need_change");
                    intent.putExtra("policy_number", (Integer) settings.getPolicy().get("number"));
                    LocalBroadcastManager.getInstance(settings.getContext()).sendBroadcast(intent);
                }

                // Decrypts only when encryptRequest chose a nonzero policy, using the same path
                // and user id parameters as encryption plus the response's "tmp". Policy 0 returns
                // the JSON as received.
                if (policy.intValue() != 0) {
                    HashMap hashMap = new HashMap();
                    URL url = new URL(settings.getUrl());
                    String path = url.getPath();
                    hashMap.put("path", path);
                    hashMap.put("userid", "" + AppPrefs.getUserId());
                    byte[] clear = null;
                    try {
                        clear = Buddha.getInstance(settings.getContext())
                                .decrypt(policy.intValue(), var.getBytes("UTF-8"), hashMap, tmp);
                    } catch (Buddha.AlgorithmInvalidateException e) {
                        Intent intent = new Intent("com.fentadex.logistics.security.policy_need_change");
                        intent.putExtra("policy_number", (Integer) settings.getPolicy().get("number"));
                        LocalBroadcastManager.getInstance(settings.getContext()).sendBroadcast(intent);
                        throw new Buddha.AlgorithmInvalidateException();
                    }
                    // The decrypted UTF-8 bytes must themselves be a JSON object, which then
                    // replaces the outer envelope.
                    json = new JSONObject(new String(clear, "UTF-8"));
                    Logger.debug(TAG, "" + json.toString());
                }
            }
        } catch (Exception e) {
            throw e;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    throw e;
                }
            }
        }
        return json;
    }

    /**
     * Gunzips only when the request asked for gzip and a Content-Encoding header is exactly
     * "gzip"; any other encoding is read as-is. The bytes are decoded as UTF-8, and a failed plain
     * read is reported as NetworkConnectionException.
     */
    private String readBody(HttpResponse httpResponse, AppSettings settings) throws Exception {
        ByteArrayOutputStream content = null;
        InputStream entityContent = httpResponse.getEntity().getContent();
        if (settings.isAcceptGzip()) {
            boolean enableGzip = false;
            Header[] contentEncodingHeaders = httpResponse.getHeaders("Content-Encoding");
            for (Header header : contentEncodingHeaders) {
                String value = header.getValue();
                if ("gzip".equals(value)) {
                    enableGzip = true;
                }
            }

            if (enableGzip) {
                content = new ByteArrayOutputStream();
                GZIPInputStream gzipInputStream = new GZIPInputStream(entityContent);
                try {
                    int read = -1;
                    // Reads one byte per call until -1; any IOException is printed and rethrown to
                    // the caller.
                    do {
                        read = gzipInputStream.read();
                        if (read != -1) {
                            content.write(read);
                        }
                    } while (read != -1);
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                } finally {
                    if (gzipInputStream != null) {
                        try {
                            gzipInputStream.close();
                        } catch (Exception e) {
                            throw e;
                        }
                    }
                }
            } else {
                content = readStream(entityContent);
            }
        } else {
            content = readStream(entityContent);
        }
        if (content == null) {
            throw new NetworkConnectionException();
        }
        // Logs the size of the decoded content, that is after gunzip, not the size on the wire.
        Logger.info("NetTraffic", "Url:" + settings.getUrl() + " Content:" + content.toByteArray().length);
        return content.toString("UTF-8");
    }

    /**
     * Copies the stream byte by byte and always closes it; it returns null on a read error instead
     * of throwing.
     */
    private ByteArrayOutputStream readStream(InputStream instream) {
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        try {
            int read = -1;
            do {
                read = instream.read();
                if (read != -1) {
                    content.write(read);
                }
            } while (read != -1);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (instream != null) {
                try {
                    instream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return content;
    }

    /**
     * Any active NetworkInfo counts as available; its connected state is not checked.
     */
    private boolean isNetworkAvailable() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo == null ? false : true;
    }

    /**
     * Apache SSLSocketFactory whose socket creation is redirected to a TLS SSLContext. init(null,
     * null, null) selects the default key managers, trust managers and random source, and both
     * overrides take their sockets from that context rather than from the superclass.
     */
    static class SslContextSocketFactory extends SSLSocketFactory {

        SSLContext sslContext = SSLContext.getInstance("TLS");

        public SslContextSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException,
                KeyManagementException, KeyStoreException, UnrecoverableKeyException {
            super(truststore);
            sslContext.init(null, null, null);
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port,
                                   boolean autoClose) throws IOException, UnknownHostException {
            // Wraps an already connected plain socket in TLS for the given host and port;
            // autoClose controls whether closing the TLS socket also closes the underlying one.
            return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        }

        @Override
        public Socket createSocket() throws IOException {
            // Unconnected TLS socket that the connection manager connects itself.
            return sslContext.getSocketFactory().createSocket();
        }
    }

}
