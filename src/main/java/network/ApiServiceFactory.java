package network;

import net.NetworkConfig;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Creates a Retrofit service on a given {@link ApiClient}, against the REST base url of
 * NetworkConfig.
 */
public class ApiServiceFactory {

    public static <T> T create(ApiClient client, Class<T> service) {
        String url = NetworkConfig.getInstance().getRestUrl();
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(client.getClientBuilder().build())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(service);
    }
}
