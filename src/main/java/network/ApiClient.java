package network;

import com.lorvonix.lib.lib_network_mock.MockConfigRegistry;

import okhttp3.OkHttpClient;

/**
 * The shared HTTP client settings of the network tools: one OkHttp builder, with the mock
 * interceptor of the network-error settings at its end. copy() gives an independent client whose
 * builder can be changed without touching the shared one.
 */
public class ApiClient {

    private static ApiClient instance;

    private final OkHttpClient.Builder clientBuilder;

    private ApiClient(OkHttpClient.Builder clientBuilder) {
        this.clientBuilder = clientBuilder;
    }

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient(new OkHttpClient.Builder().addInterceptor(MockConfigRegistry.interceptor()));
        }
        return instance;
    }

    public ApiClient copy() {
        return new ApiClient(clientBuilder.build().newBuilder());
    }

    public OkHttpClient.Builder getClientBuilder() {
        return clientBuilder;
    }
}
