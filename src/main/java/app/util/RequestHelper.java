package app.util;

import android.content.Context;

import app.config.AppConfig;
import app.net.ApiClientProvider;

/**
 * This class is for simple Http request.
 */
public class RequestHelper {
    /**
     * The base URL is read from AppConfig on every call, so each request uses the current
     * configured value.
     */
    public static String getBaseUrl(Context context) {
        return AppConfig.getBaseUrl(context);
    }

    /**
     * Make a synchronous request. Should be called on backgroud thread.
     * 
     * @param api url trail
     * @param jsonData json request data
     * @param context android context
     * @return json response data
     */
    public static String request(String api, String jsonData, Context context) {
        // Blocks until the response arrives. The client is looked up from the context on each
        // call, and the relative api path is sent together with the base URL.
        return ApiClientProvider.getClient(context).request(api, jsonData, getBaseUrl(context));
    }

    /**
     * Make an asynchronous request.
     * 
     * @param api url trail
     * @param jsonData json request data
     * @param context android context
     * @param callback callback
     */
    public static void requestAsync(String api, String jsonData, Context context,
            final ResultCallback callback) {
        // Returns at once; the client delivers the result through callback.
        ApiClientProvider.getClient(context).requestAsync(api, jsonData, getBaseUrl(context),
                callback);
    }
}
