package network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.util.concurrent.Executor;

import app.model.AppPrefs;
import net.NetworkConfig;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Creates the Retrofit services of the app against the REST base url of NetworkConfig. Requests
 * carry the login session in the "YSession" header, as those of NetworkClient do, and the login
 * unless the service method is marked with {@link #NO_LOGIN}.
 */
public class ServiceFactory {

    /** Marks a service method whose call needs no login: {@code @Headers(NO_LOGIN + ": true")}; not sent. */
    public static final String NO_LOGIN = "No-Login";

    private static Retrofit retrofit;
    private static String baseUrl;

    private static final Interceptor SESSION_INTERCEPTOR = new Interceptor() {
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request.Builder builder = chain.request().newBuilder().removeHeader(NO_LOGIN);
            String session = AppPrefs.getCookieToken();
            if (!TextUtils.isEmpty(session)) {
                builder.header("YSession", session);
            }
            // the login, as NetworkClient sends it on calls that need one
            if (chain.request().header(NO_LOGIN) == null) {
                String login = AppPrefs.getUserId() + ":" + AppPrefs.getPassword();
                builder.header("Authorization", "Basic " + Base64.encodeToString(login.getBytes(), Base64.NO_WRAP));
            }
            return chain.proceed(builder.build());
        }
    };

    /** Callbacks run on the main thread, as Retrofit does on Android. */
    private static final Executor MAIN_THREAD = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    private static synchronized Retrofit retrofit() {
        String url = NetworkConfig.getInstance().getRestUrl();
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        // rebuilt when the server url has changed
        if (retrofit == null || !url.equals(baseUrl)) {
            OkHttpClient client = ApiClient.getInstance().getClientBuilder().build().newBuilder()
                    .addInterceptor(SESSION_INTERCEPTOR)
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .callbackExecutor(MAIN_THREAD)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            baseUrl = url;
        }
        return retrofit;
    }

    public static <T> T create(Class<T> service) {
        return retrofit().create(service);
    }
}
