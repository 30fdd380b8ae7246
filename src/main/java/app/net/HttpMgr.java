/*
 * Sends JSON and multipart requests over Apache HttpClient and turns the replies into JSONObject
 * values or typed exceptions. init must run first, because the network check and the stored Basic
 * credentials both read the static Context it saves. A call builds its request, adds a Basic
 * Authorization header when the request asks for auth, and executes it. A 200 reply goes through
 * parseResponse and readBody; any other status is logged by consumeResponse and mapped by
 * throwStatusError, and errors from either path pass through handleException. JSON posts share two
 * lazily built pooled clients, one with ten-second timeouts and one without, while multipart and
 * GET calls build a client per request.
 */
package app.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.Base64;

import app.util2.BitmapUtils;
import app.util2.LogUtils;

import com.fentadex.logistics.consignor.framework.exception.AuthFailException;
import com.fentadex.logistics.consignor.framework.exception.HttpConnectTimeoutException;
import com.fentadex.logistics.consignor.framework.exception.HttpStatusCodeException;
import com.fentadex.logistics.consignor.framework.exception.NetworkConnectionException;
import com.fentadex.logistics.consignor.framework.exception.SessionInvalidateException;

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
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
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

public class HttpMgr {

    private static final String TAG = HttpMgr.class.getSimpleName();
    /**
     * Eagerly created singleton; the constructor is private, so getInstance is the only way to
     * reach the instance methods.
     */
    private static HttpMgr instance = new HttpMgr();
    /**
     * Cached clients built lazily by getClient, one per timeout setting; both are static and
     * shared by every caller of executePost.
     */
    private static HttpClient  clientWithTimeout;
    private static HttpClient  clientWithoutTimeout;

    private boolean   enabled     = false;
    /**
     * Set by init; isNetworkAvailable and the SharedPreferences helpers dereference these, so
     * calling them before init fails with a NullPointerException.
     */
    private static Context context;
    private static ConnectivityManager connectivityManager;
    /**
     * Raw credentials string held in memory; empty means not yet loaded, so getBasicAuthHeader
     * falls back to the persisted copy.
     */
    private static String basicAuth = "";
    private static Object lock = new Object();
    /**
     * JPEG quality on the 0 to 100 scale of Bitmap.compress, used for bitmap parts in
     * postMultipart.
     */
    private static final int JPEG_QUALITY = 70;

    public static void init(Context context) {
        HttpMgr.context = context;
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private HttpMgr()
    {
    }

    public static HttpMgr getInstance(){
        return instance;
    }

    /**
     * Posts the JSON text with the session flag set equal to authFlag; both branches call
     * executePost and differ only in that flag, while the timeout and gzip flags are left
     * untouched.
     */
    public JSONObject postJson(String url, JSONObject jsonObject,boolean authFlag) throws Exception {

        ValueHolder valueHolder = new ValueHolder();
        valueHolder.setUrl(url);
        valueHolder.setText(jsonObject.toString());
        valueHolder.setAuthRequired(authFlag);

        if(valueHolder.isAuthRequired()){
            valueHolder.setSessionRequired(true);
            return executePost(valueHolder);
        }else{
            valueHolder.setSessionRequired(false);
            return executePost(valueHolder);
        }
    }



    /**
     * Returns the cached client for the requested timeout mode, building it on first use. Being
     * static synchronized, two threads cannot both build the same client. If construction throws,
     * a plain DefaultHttpClient is returned without being cached, so the next call tries again to
     * build the pooled one.
     */
    private static synchronized HttpClient getClient(boolean timeout){

        // && binds tighter than ||, so this reads (timeout and no timed client yet) or (no timeout
        // and no untimed client yet).
        if(null == clientWithTimeout && timeout || null == clientWithoutTimeout && !timeout){
            try {
                SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
                sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

                HttpParams params = new BasicHttpParams();
                HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
                HttpProtocolParams.setContentCharset(params, HTTP.DEFAULT_CONTENT_CHARSET);
                HttpProtocolParams.setUseExpectContinue(params, true);
                // NO_HOST as the default proxy means requests go direct rather than through a
                // proxy set in the params.
                ConnRouteParams.setDefaultProxy(params, ConnRouteParams.NO_HOST);

                // 10000 ms each for waiting on a free pooled connection, for connecting and for
                // socket reads; the untimed client keeps the library defaults for all three.
                if(timeout) {
                    ConnManagerParams.setTimeout(params,10000);
                    HttpConnectionParams.setConnectionTimeout(params, 10000);
                    HttpConnectionParams.setSoTimeout(params, 10000);
                }

                // Each route may use up to 20 pooled connections through ConnPerRouteLimit, and
                // the whole pool up to 100.
                ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteLimit());
                ConnManagerParams.setMaxTotalConnections(params, 100);

                SchemeRegistry schemeRegistry = new SchemeRegistry();
                schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
                schemeRegistry.register(new Scheme("https", sf, 443));                

                // The thread-safe manager lets one shared client serve concurrent executePost
                // calls from different threads.
                ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);

                if(timeout){
                    clientWithTimeout = new DefaultHttpClient(cm, params);
                }else{
                    clientWithoutTimeout = new DefaultHttpClient(cm, params);
                }
            } catch (Exception e) {e.printStackTrace();return new DefaultHttpClient();}
        }

        return timeout?clientWithTimeout:clientWithoutTimeout;

    }

    static class TrustAllSocketFactory extends SSLSocketFactory {
        SSLContext sslContext = SSLContext.getInstance("TLS");

        public TrustAllSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
            super(truststore);

            TrustManager tm = new TrustAllManager(this);
            sslContext.init(null, new TrustManager[] { tm }, null);
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
            return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        }

        @Override
        public Socket createSocket() throws IOException {
            return sslContext.getSocketFactory().createSocket();
        }
    }
    
    /**
     * Builds a new pooled client on every call with no timeouts set; the caller owns it and must
     * shut down its connection manager, as postMultipart does in its finally block. Falls back to
     * a plain DefaultHttpClient if construction throws.
     */
    private static synchronized HttpClient newClient(){

        try {
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.DEFAULT_CONTENT_CHARSET);
            HttpProtocolParams.setUseExpectContinue(params, true);

            ConnManagerParams.setMaxConnectionsPerRoute(params, new MaxConnPerRoute());
            ConnManagerParams.setMaxTotalConnections(params, 100);

            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", sf, 443));

            ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
            HttpClient c = new DefaultHttpClient(cm, params);
            return c;
        } catch (Exception e) {e.printStackTrace();return new DefaultHttpClient();}

    }

    /**
     * Wraps the URL and JSON text in a ValueHolder, copies the two booleans into its auth and
     * session flags as written, and posts it through executePost.
     */
    public JSONObject postJsonWithFlags(String url, JSONObject jsonObject,boolean doZip,boolean authFlag) throws Exception {
        ValueHolder valueHolder = new ValueHolder();
        valueHolder.setAuthRequired(doZip);
        valueHolder.setSessionRequired(authFlag);
        valueHolder.setUrl(url);
        valueHolder.setText(jsonObject.toString());

        return executePost(valueHolder);
    }

    /**
     * Sends the holder's text as a UTF-8 JSON body and returns the parsed reply. Status 200 yields
     * the parsed JSON; any other status is logged and turned into an exception by
     * throwStatusError. Exceptions from both paths are rethrown through handleException, possibly
     * as a different type.
     */
    public JSONObject executePost(ValueHolder valueHolder) throws Exception {

            // Fails fast with NetworkConnectionException before building anything when no network
            // is active.
            if (!isNetworkAvailable()) {
                throw new NetworkConnectionException();
            }

            HttpPost httpPost = null;

            try {
                LogUtils.logDebug(TAG, "post json url = " + valueHolder.getUrl());

                String parameter = valueHolder.getText().toString();
                LogUtils.logDebug(TAG, "post json parameter = " + parameter);
                httpPost = new HttpPost(valueHolder.getUrl());
                httpPost.setEntity(new StringEntity(parameter, "UTF8"));
                httpPost.setHeader("Accept", "application/json");
                httpPost.setHeader("Content-type", "application/json");
                // readBody decompresses only when the same holder has gzip enabled, so the request
                // header and the decoding stay in step.
                if(valueHolder.isGzipEnabled())
                    httpPost.setHeader("Accept-Encoding", "gzip,deflate");
                // Adds Basic credentials only when the holder requires auth.
                addAuthHeader(httpPost, valueHolder);

                // isTimeoutEnabled picks between the two shared clients kept by getClient.
                HttpResponse response = getClient(valueHolder.isTimeoutEnabled()).execute(httpPost);

                int statusCode = response.getStatusLine().getStatusCode();
                LogUtils.logInfo(TAG, "Http Result CODE:" + statusCode);
                if (HttpStatus.SC_OK == statusCode) {
                    return parseResponse(response, valueHolder);
                } else {
                    // Abort and drain before throwing so the pooled connection is released instead
                    // of staying leased.
                    httpPost.abort();
                    consumeResponse(response);
                    throwStatusError(statusCode, valueHolder.isAuthRequired(), valueHolder.isSessionRequired());
                }
            } catch (Exception e) {
                handleException(e);
            } finally {
                // Runs on every path, including after a successful parse, so a failure while
                // parsing never leaves the connection held by the pool.
                if(httpPost!=null){
                    try{
                        httpPost.abort();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }

        return new JSONObject();
    }

    /**
     * Maps a non-200 status to an exception and always throws: 402 becomes
     * SessionInvalidateException carrying needAuth, 401 becomes AuthFailException carrying
     * isHttps, and any other code, for example 500, becomes HttpStatusCodeException(500). Callers
     * pass the request's auth flag as isHttps and its session flag as needAuth.
     */
    private void throwStatusError(int statusCode, boolean isHttps, boolean needAuth) throws Exception {
        if(statusCode == 402)
            throw new SessionInvalidateException(needAuth);
        else if(statusCode == 401)
            throw new AuthFailException(isHttps);
        else
            throw new HttpStatusCodeException(statusCode);
    }


    /**
     * Sets an Authorization header of the form Basic followed by the base64 credentials when the
     * request requires auth; requests without that flag go out without the header.
     */
    private void addAuthHeader(HttpPost httpPost, BaseRequest request) throws Exception{
        if(request.isAuthRequired()) {


            if(request.isSessionRequired()){
            }

            httpPost.setHeader("Authorization", "Basic " + getBasicAuthHeader());
        }
    }

    /**
     * Base64-encodes the cached credentials, loading them from SharedPreferences on first use.
     * NO_WRAP keeps the result on one line, since a line break inside a header value would corrupt
     * it. While nothing has been stored, the cache stays empty and the load repeats on each call.
     */
    private static String getBasicAuthHeader() throws UnsupportedEncodingException {
        if(TextUtils.isEmpty(basicAuth))
            basicAuth = loadBasicAuth();

        return new String(Base64.encode(basicAuth.getBytes(),Base64.NO_WRAP));
    }


    /**
     * Updates the in-memory credentials and persists them so a later process start can reload
     * them; needs init to have set the context.
     */
    public static void setBasicAuth(String basicAuth) {
        HttpMgr.basicAuth = basicAuth;
        saveBasicAuth(basicAuth);
    }


    /**
     * commit writes synchronously, so the value is stored by the time setBasicAuth returns.
     */
    private static void saveBasicAuth(String auth){
        SharedPreferences.Editor editor = context.getSharedPreferences("http_mgr", Context.MODE_PRIVATE).edit();
        editor.putString("basic_auth", auth);
        editor.commit();
    }

    /**
     * Returns an empty string when no credentials were ever saved.
     */
    private static String loadBasicAuth(){
        SharedPreferences pref = context.getSharedPreferences("http_mgr", Context.MODE_PRIVATE);
        return pref.getString("basic_auth", "");
    }

    /**
     * Fetches a URL with a throwaway client, without a connectivity check or timeouts, and parses
     * the body as JSON. Returns null for any status other than 200 or for an empty body; network
     * and JSON errors propagate to the caller. The body is decoded with the platform default
     * charset.
     */
    public JSONObject getMetaJson(String urlPath) throws IOException, JSONException {

        JSONObject jsonObj = null;

        LogUtils.logInfo(TAG, "getMetaJson->url:" + urlPath);

        HttpGet httpGet = new HttpGet(urlPath);
        HttpClient defaultHttpClient = new DefaultHttpClient();
        try {
            HttpResponse httpResponse = defaultHttpClient.execute(httpGet);
            int code = httpResponse.getStatusLine().getStatusCode();
            if (code == 200) {
                InputStream instream = httpResponse.getEntity().getContent();
                ByteArrayOutputStream bab = new ByteArrayOutputStream();
                // Copies the body in 1 KB chunks; the finally block closes the stream even when a
                // read fails.
                byte[] buf = new byte[1024];
                int n;
                try {
                    while ((n = instream.read(buf)) != -1) {
                        bab.write(buf, 0, n);
                    }
                } finally {
                    instream.close();
                }
                bab.flush();
                StringBuilder jsonstring = new StringBuilder(new String(bab.toByteArray()));
                if (jsonstring.length() > 0) {
                    LogUtils.logInfo(TAG, "getMetaJson->Content:" + jsonstring.toString());
                    jsonObj = new JSONObject(jsonstring.toString());
                }
            }
        } finally {
            // Shutting down this per-call client's connection manager frees its sockets whether or
            // not the request succeeded.
            defaultHttpClient.getConnectionManager().shutdown();
        }


        return jsonObj;
    }


    /**
     * Builds one JSON object from an optional bitmap and a map of values, then posts it through
     * executePost on the shared client without timeouts. Synchronized on the instance, so
     * concurrent calls run one after the other.
     */
    public synchronized JSONObject postJsonWithImage(String path, Bitmap bitmap, String imageKey, HashMap postValues, boolean doZip,boolean needAuth) throws Exception {

        if (!isNetworkAvailable()) {
            throw new NetworkConnectionException();
        }

        JSONObject jsonObject = new JSONObject();

        if(null != bitmap){
            // The bitmap travels as a base64 PNG string under the key token.
            jsonObject.put("token", BitmapUtils.toBase64Png(bitmap));
        }

        // Entries are copied after the bitmap, so a postValues key named token replaces the image
        // string.
        if(null!=postValues){
            Set<String> keySet = postValues.keySet();
            for(String key:keySet){
                jsonObject.put(key,postValues.get(key));
            }
        }

        ValueHolder valueHolder = new ValueHolder();
        valueHolder.setUrl(path);
        valueHolder.setText(jsonObject.toString());
        valueHolder.setAuthRequired(needAuth);
        valueHolder.setSessionRequired(doZip);
        // With timeouts disabled, getClient hands back the shared client that has no connect or
        // read limits.
        valueHolder.setTimeoutEnabled(false);

        return executePost(valueHolder);
    }


    /**
     * Sends every param as a multipart form part on a fresh client from newClient and returns the
     * parsed reply. Status handling and exception mapping match executePost, and the client is
     * shut down in finally.
     */
    public synchronized JSONObject postMultipart(ParamsHolder paramsHolder) throws Exception {

        if (!isNetworkAvailable()) {
            throw new NetworkConnectionException();
        }

        HttpPost httpPost = null;
        HttpClient client = null;
        try {
            MultipartEntity builder = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

            Set<Map.Entry<String, Object>> entries = paramsHolder.getParams().entrySet();
            for (Map.Entry<String, Object> e : entries) {
                Object v = e.getValue();
                // Bitmaps are compressed to JPEG at JPEG_QUALITY and sent as a part named file,
                // with the map key as its file name.
                if (v instanceof Bitmap) {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    Bitmap bitmap = (Bitmap) v;
                    bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, byteArrayOutputStream);
                    byte[] data = byteArrayOutputStream.toByteArray();
                    builder.addPart("file", new ByteArrayBody(data, e.getKey()));
                } else if (v instanceof File) {
                    File file = (File) v;
                    // Files that do not exist are skipped without error; existing ones are sent
                    // under the part name file as well.
                    if (file.exists()) {
                        FileBody fileBody = new FileBody(file);
                        builder.addPart("file", fileBody);
                    }
                } else if (v instanceof String) {
                    // String values become UTF-8 text parts named after their key; values of any
                    // other type are dropped.
                    builder.addPart(e.getKey(), new StringBody((String) e.getValue(), Charset.forName("UTF-8")));
                }
            }

            LogUtils.logDebug(TAG, "post url " + paramsHolder.getUrl());
            httpPost = new HttpPost(paramsHolder.getUrl());
            addAuthHeader(httpPost, paramsHolder);
            httpPost.setEntity(builder);
            client = newClient();
            HttpResponse response = client.execute(httpPost);
            int statusCode = response.getStatusLine().getStatusCode();
            if (HttpStatus.SC_OK == statusCode) {
                return parseResponse(response, paramsHolder);
            } else {
                httpPost.abort();
                consumeResponse(response);
                throwStatusError(statusCode, paramsHolder.isAuthRequired(), paramsHolder.isSessionRequired());
            }
        } catch (Exception e) {
            handleException(e);
        } finally {
            if(null!=httpPost)
                httpPost.abort();
            // newClient hands ownership of the client to this method, so its connection manager is
            // shut down here on every path.
            if(null!=client)
                client.getConnectionManager().shutdown();
        }

        return new JSONObject();
    }

    /**
     * Issues a GET with the map entries URL-encoded into a query string and returns the parsed
     * JSON reply. Each call builds its own client with a 10 s connect and 20 s read timeout. Map
     * values are cast to String, so a non-String value fails with ClassCastException, which
     * handleException rethrows unchanged.
     */
    public JSONObject getJson(String url, Map parameter) throws Exception{
        if (!isNetworkAvailable()) {
            throw new NetworkConnectionException();
        }

        HttpGet httpMethod = null;
        try {
            LogUtils.logDebug(TAG, "get json url = " + url);
            LogUtils.logDebug(TAG, "get parameters =" + mapToString(parameter));

            StringBuilder fullUrl = new StringBuilder(url);

            boolean hasUrl = false;
            // Each pair is appended with a trailing &, for example {a=1, b=x y} gives
            // url?a=1&b=x+y& before the last & is removed below; pair order follows the map's
            // iteration order.
            if(null != parameter && parameter.size()>0){
                fullUrl.append("?");
                Set<String> keySet = parameter.keySet();
                for(String key:keySet){
                    String value = (String) parameter.get(key);
                    fullUrl.append(urlEncode(key));
                    fullUrl.append("=");
                    fullUrl.append(urlEncode(value));
                    fullUrl.append("&");
                    hasUrl = true;
                }
            }

            // Strips the last character only when at least one pair was written, so a bare URL
            // keeps its final character.
            if(hasUrl)
                fullUrl.delete(fullUrl.length()-1,fullUrl.length());


            LogUtils.logDebug(TAG, "full url =" + fullUrl.toString());
            httpMethod = new HttpGet(fullUrl.toString());
            httpMethod.setHeader("Accept", "application/json");
            httpMethod.setHeader("Content-type", "application/json");
            httpMethod.setHeader("Accept-Encoding", "*");


            BasicHttpParams http_params = new BasicHttpParams();
            HttpClient client;

            HttpConnectionParams.setConnectionTimeout(http_params, 10000);
            HttpConnectionParams.setSoTimeout(http_params, 20000);
            client = new DefaultHttpClient(http_params);

            HttpResponse response = client.execute(httpMethod);

            int statusCode = response.getStatusLine().getStatusCode();
            LogUtils.logInfo(TAG, "Http Result CODE:" + statusCode);
            if (HttpStatus.SC_OK == statusCode) {
                // A default BaseRequest is passed, so the body is read with that request's gzip
                // setting and logged with its URL.
                return parseResponse(response, new BaseRequest());
            } else {
                httpMethod.abort();
                consumeResponse(response);
                // GET requests report neither auth nor session in the mapped exception.
                throwStatusError(statusCode, false, false);
            }
        } catch (Exception e) {
            handleException(e);
        } finally {
            try{
                if(httpMethod!=null)
                    httpMethod.abort();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }


        return new JSONObject();

    }


    /**
     * Encodes in UTF-8, so a space becomes + and reserved characters become %XX escapes; the
     * empty-string fallback is reached only if UTF-8 were unsupported.
     */
    private String urlEncode(String key) {
        try {
            return URLEncoder.encode(key,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Formats a map for logging, for example {a=1, b=2} gives [a=1,b=2], and a null map gives the
     * #Empty# marker. The last comma is removed before the closing bracket is added.
     */
    private String mapToString(Map map) {
        StringBuilder stringBuilder = new StringBuilder();
        if(null == map){
            return  " #Empty# ";
        }

        stringBuilder.append("[");

        Set<String> keys = map.keySet();
        for(String key:keys){
            String value = (String) map.get(key);
            stringBuilder.append(key);
            stringBuilder.append("=");
            stringBuilder.append(value);
            stringBuilder.append(",");
        }
        if(stringBuilder.length()>0)
            stringBuilder.delete(stringBuilder.length()-1,stringBuilder.length());
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Logs the body of an error reply and closes its stream so the connection can be released.
     */
    private void consumeResponse(HttpResponse response) {
        InputStream inputStream = null;
        try {
            inputStream = response.getEntity().getContent();
            final BufferedReader httpResponseReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder respString = new StringBuilder();
            // ready() is checked before each line, so reading stops once no buffered data remains;
            // the log may hold only part of a body that is still arriving.
            while(httpResponseReader.ready()){
                respString.append(httpResponseReader.readLine());
                respString.append("\n");
            }
            LogUtils.logInfo("HttpMgr",respString.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(null != inputStream){
                try {
                    inputStream.close();
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Rethrows e, translating connection failures: host-connect, unknown-host and socket errors
     * and ConnectTimeoutException become NetworkConnectionException, and a socket timeout becomes
     * a new SocketTimeoutException without the original message. Any other exception, including
     * those from throwStatusError, is rethrown as it is. Every branch throws, so the method never
     * returns normally.
     */
    private void handleException(Exception e) throws Exception {

        if (e instanceof HttpHostConnectException) {
            LogUtils.logError(TAG, e.getMessage());
            e.printStackTrace();
            throw new NetworkConnectionException();

        } else if (e instanceof UnknownHostException) {
            LogUtils.logError(TAG, e.getMessage());
            e.printStackTrace();
            throw new NetworkConnectionException();

        } else if (e instanceof SocketTimeoutException) {
            LogUtils.logError(TAG, e.getMessage());
            throw new SocketTimeoutException();

        } else if(e instanceof ConnectTimeoutException){
            e.printStackTrace();
            throw new NetworkConnectionException();

        } else if(e instanceof SocketException){
            LogUtils.logError(TAG, e.getMessage());
            e.printStackTrace();
            throw new NetworkConnectionException();

        } else if(e instanceof ConnectTimeoutException){
            e.printStackTrace();
            throw new HttpConnectTimeoutException();
        }

        else{
            e.printStackTrace();
            throw e;
        }

    }

    /**
     * Reads the whole body through readBody and parses it; a body that is not a JSON object makes
     * the JSONObject constructor throw JSONException, which reaches the caller.
     */
    private JSONObject parseResponse(HttpResponse response,BaseRequest request) throws Exception {

        JSONObject jsonObject;
        String body = null;

        BufferedReader rd = null;
        try {

            Header header = response.getFirstHeader("YSession");
            if(null != header) {
                String session = header.getValue();
            }

            body = readBody(response,request);

            LogUtils.logDebug(TAG, "rtn json : " + body);
            jsonObject = new JSONObject(body);

            return jsonObject;
        } catch (Exception e) {
            throw e;
        } finally {
            if (rd != null) {
                try {
                    rd.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Returns the body decoded as UTF-8. Decompression happens only when the request has gzip
     * enabled and some Content-Encoding header equals exactly gzip; otherwise the raw bytes are
     * read. A read failure inside readStream surfaces as NetworkConnectionException.
     */
    private String readBody(HttpResponse response, BaseRequest request) throws Exception{
        InputStream inputStream = null;
        GZIPInputStream gzipInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        String body;
        inputStream = response.getEntity().getContent();
        byteArrayOutputStream = new ByteArrayOutputStream();
        if(request.isGzipEnabled()){

            boolean gzipFlag = false;
            Header[] headers = response.getHeaders("Content-Encoding");
            // The match is exact and case-sensitive, so a value such as GZIP or gzip, deflate is
            // read as uncompressed.
            for (Header header:headers){
                String headVal = header.getValue();
                if("gzip".equals(headVal)) {
                    gzipFlag = true;
                    break;
                }
            }
            if(gzipFlag){
                int read = 0;
                gzipInputStream = new GZIPInputStream(inputStream);
                try {
                    // Reads one decompressed byte at a time until end of stream; closing the
                    // GZIPInputStream also closes the underlying entity stream.
                    do {
                        read = gzipInputStream.read();
                        if (read != -1) {
                            byteArrayOutputStream.write(read);
                        }
                    } while (read != -1);
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                } finally {
                    if(gzipInputStream!=null){
                        try{
                            gzipInputStream.close();
                        } catch (Exception e) {
                            throw e;
                        }
                    }
                }

            } else{
                byteArrayOutputStream = readStream(inputStream);
            }

        }else{
            byteArrayOutputStream = readStream(inputStream);
        }

        // readStream returns null when a read failed.
        if(byteArrayOutputStream == null)
            throw new NetworkConnectionException();
        // Logs the decoded byte count, which for gzip replies is larger than the size sent over
        // the wire.
        LogUtils.logInfo("NetTraffic", "Url:" + request.getUrl() + " Content:" + byteArrayOutputStream.toByteArray().length);
        body = byteArrayOutputStream.toString("UTF-8");
        return body;
    }

    /**
     * Copies the stream into memory byte by byte and closes it in finally; returns null instead of
     * throwing when a read fails, discarding any partial data.
     */
    private ByteArrayOutputStream readStream(InputStream inputStream) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        int read = 0;
        try {
            do {
                read = inputStream.read();
                if (read != -1) {
                    byteArrayOutputStream.write(read);
                }
            } while (read != -1);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if(inputStream!=null){
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return byteArrayOutputStream;
    }

    /**
     * Counts any active network as available without checking that it reaches the server;
     * connectivityManager must have been set by init.
     */
    private boolean isNetworkAvailable(){
        return connectivityManager.getActiveNetworkInfo() != null;
    }
}
