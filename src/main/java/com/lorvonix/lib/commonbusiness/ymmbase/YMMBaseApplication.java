/*
 * Sets up the process-wide services an app built on it needs: the security manager, a shared HTTP
 * client behind a default ApiClient, and the log level, in that order in onCreate. initNetwork
 * assembles one HttpClientBuilder with interceptors, tracking, error handling, a request
 * dispatcher, a connection pool, common headers and a proxy selector, registers the service
 * providers, and hands the builder together with a Retrofit builder to ApiClient. Subclasses
 * supply the base URL, debug and verbose flags, security config, data store and extra
 * interceptors; the timeout provider picks a timeout from the network type each time it is asked.
 */
package com.lorvonix.lib.commonbusiness.ymmbase;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDexApplication;

import com.lorvonix.lib.commonbusiness.ymmbase.network.CommonErrorInterceptor;
import com.lorvonix.lib.commonbusiness.ymmbase.network.CommonHeaderInterceptor;
import com.lorvonix.lib.commonbusiness.ymmbase.security.SecurityConfig;
import com.lorvonix.lib.commonbusiness.ymmbase.security.SecurityManager;
import com.lorvonix.lib.commonbusiness.ymmbase.util.DebugUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.NetworkUtil2;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import api.ApiClient;
import api.ClientConfig;
import api.ClientConfigProvider;
import api.Timeout;

import appenv.AppEnvironment;
import appenv.TrackingProvider;

import datastore.DataStore;

import event.TrackingEvent;

import httpclient.AppInterceptor;
import httpclient.GroupLoadCallback;
import httpclient.HttpClientBuilder;
import httpclient.InboxResources;

import httplog.LogInterceptor;

import interceptor.DebugInterceptor;
import interceptor.ResponseInterceptor;
import interceptor.TraceInterceptor;

import logging.Logger;

import provider.AppContextProvider;
import provider.BaseContextProvider;
import provider.ServiceProvider;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import service.CallAdapterFactory;
import service.ServiceRegistry;

import tracking.TrackingInterceptor;

public abstract class YMMBaseApplication extends MultiDexApplication
        implements TrackingProvider, AppEnvironment {

    /**
     * Passed to the connection pool as the idle connection count and the keep-alive time in
     * minutes.
     */
    private static final int maxIdleConnections = 20;
    private static final int keepAliveMinutes = 5;

    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * Upper limit of concurrent requests on the dispatcher: with 4 processors, 4*2+1 = 9.
     */
    private static final int threadPoolSize = (cpuCount * 2 + 1);

    @Override
    public void onCreate() {
        super.onCreate();
        // The log level is set last, so anything logged while security and network are being set
        // up uses whatever level Logger had before.
        initSecurity();
        initNetwork();
        initLogLevel();
    }

    protected void initLogLevel() {
        DebugUtil.setDebug(isDebug());
        // Release builds turn all logging off; debug builds turn it fully on.
        if (!isDebug()) {
            Logger.setLevel(Logger.Level.NONE);
        } else {
            Logger.setLevel(Logger.Level.ALL);
        }
    }

    public int getAppIconRes() {
        return R.drawable.app_icon_64x64;
    }

    protected abstract void addInterceptors(HttpClientBuilder.Builder clientBuilder, List<AppInterceptor> interceptors);

    /**
     * @return true if current app build is used for debug (for developers)
     */
    protected abstract boolean isDebug();

    /**
     * @return true if network responses should be printed in logcat output
     */
    protected abstract boolean isVerbose();

    protected abstract String getBaseUrl();

    /**
     * Only consulted by debug builds; returning null there falls back to the system's default
     * proxy selector.
     */
    protected Proxy getProxy() {
        return null;
    }

    private void initNetwork() {

        final HttpClientBuilder.Builder clientBuilder = new HttpClientBuilder.Builder();

        configureClient(clientBuilder);

        InboxResources dispatcher = new InboxResources();
        dispatcher.setMaxRequests(threadPoolSize);
        clientBuilder.dispatcher(dispatcher);

        clientBuilder.connectionPool(new GroupLoadCallback(maxIdleConnections, keepAliveMinutes, TimeUnit.MINUTES));

        clientBuilder.headerInterceptor(new CommonHeaderInterceptor());

        configureProxy(clientBuilder);

        initJsBridge();

        // Retrofit rejects a missing or malformed base URL here, so a bad getBaseUrl fails during
        // onCreate.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .addCallAdapterFactory(new CallAdapterFactory())
                .addConverterFactory(GsonConverterFactory.create());

        ApiClient.setDefault(new ApiClient(builder, clientBuilder)
                .setConfigProvider(new NetworkTimeoutConfigProvider(this)));
    }

    private void initJsBridge() {
        // Each factory call builds a new list: app-level providers get this Application,
        // base-level ones the base context.
        ServiceRegistry.setProviderFactory(new ServiceRegistry.ProviderFactory() {
            @Override
            public List<ServiceProvider> createAppProviders() {
                List<ServiceProvider> providerList = new ArrayList<>();
                providerList.add(new AppContextProvider(YMMBaseApplication.this));
                return providerList;
            }

            @Override
            public List<ServiceProvider> createBaseProviders() {
                List<ServiceProvider> providerList = new ArrayList<>();
                providerList.add(new BaseContextProvider(getBaseContext()));
                return providerList;
            }
        });

    }

    private List<AppInterceptor> createInterceptors() {
        List interceptors = new ArrayList();
        LogInterceptor logInterceptor = new LogInterceptor();
        if (isDebug()) {
            logInterceptor.setLevel(LogInterceptor.LogLevel.BODY);
        } else {
            logInterceptor.setLevel(LogInterceptor.LogLevel.NONE);
        }
        interceptors.add(logInterceptor);

        interceptors.add(new TraceInterceptor());

        // DebugInterceptor is added only when isVerbose is true, independent of isDebug.
        if (isVerbose()) {
            interceptors.add(new DebugInterceptor());
        }

        interceptors.add(logInterceptor);
        interceptors.add(new ResponseInterceptor());

        // The list is read-only, so addInterceptors cannot add to it; a subclass has to register
        // extra interceptors on the builder it is given.
        return Collections.unmodifiableList(interceptors);
    }

    private void configureClient(HttpClientBuilder.Builder clientBuilder) {
        List<AppInterceptor> interceptors = createInterceptors();
        // Interceptors go to the subclass first; tracking and the error interceptor are set on the
        // builder after it returns.
        addInterceptors(clientBuilder, interceptors);

        configureTracking(clientBuilder);

        clientBuilder.errorInterceptor(new CommonErrorInterceptor());
    }

    private void configureTracking(HttpClientBuilder.Builder clientBuilder) {
        clientBuilder.trackingInterceptor(new TrackingInterceptor(new TrackingInterceptor.TrackingListener() {
            @Override
            public void onEvent(TrackingEvent event) {
                // Every tracking event from the HTTP layer is forwarded to this application's
                // onTrackingEvent.
                YMMBaseApplication.this.onTrackingEvent(event);
            }
        }));
    }

    private void configureProxy(HttpClientBuilder.Builder clientBuilder) {
        // select runs per request URI, so isDebug and getProxy are read again each time: release
        // builds always connect directly, debug builds use getProxy or else the system default.
        clientBuilder.proxySelector(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if (!isDebug()) {
                    return Collections.singletonList(Proxy.NO_PROXY);
                }
                Proxy proxy = getProxy();
                if (proxy != null) {
                    return Collections.singletonList(proxy);
                } else {
                    return ProxySelector.getDefault().select(uri);
                }
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {

            }
        });

    }

    private void initSecurity() {
        SecurityManager.init(getBaseContext());
        SecurityManager.getInstance().setConfig(getSecurityConfig());
    }

    protected abstract SecurityConfig getSecurityConfig();

    public abstract DataStore getDataStore();

    public abstract void clearSession();

    private static class NetworkTimeoutConfigProvider implements ClientConfigProvider {
        /**
         * 2G and 3G connections get 15 s, any other network type 10 s; both configs are built once
         * and shared by every call.
         */
        private static final long slowTimeoutMs = 15 * 1000;
        private static final long fastTimeoutMs = 10 * 1000;

        private static final ClientConfig fastClientConfig = new ClientConfig.Builder()
                .timeout(new Timeout(fastTimeoutMs, TimeUnit.MILLISECONDS))
                .build();
        private static final ClientConfig slowClientConfig = new ClientConfig.Builder()
                .timeout(new Timeout(slowTimeoutMs, TimeUnit.MILLISECONDS))
                .build();
        private Context context;

        public NetworkTimeoutConfigProvider(Context context) {
            this.context = context;
        }

        @Override
        @NonNull
        public ClientConfig getClientConfig() {
            // The network type is read on every call, so the timeout follows the connection at the
            // moment the config is asked for.
            NetworkUtil2.NetworkType netWorkType = NetworkUtil2.getNetworkType(context);
            if (netWorkType == NetworkUtil2.NetworkType._3G || netWorkType == NetworkUtil2.NetworkType._2G) {
                return slowClientConfig;
            }
            return fastClientConfig;
        }
    }

    public abstract void trackEvent(String eventCategory, String eventName, String eventValue, Map<String, String> params);

    public abstract boolean isAllowed(String permission);
}
