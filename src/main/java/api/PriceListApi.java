package api;

import org.json.JSONObject;

import app.config.ExtraSettings;
import app.config.NetworkClient;

public class PriceListApi {
    private static PriceListApi instance = new PriceListApi();

    public static PriceListApi getInstance() {
        return instance;
    }

    private PriceListApi() {
    }

    /**
     * The four values are passed through unchanged. The request goes through sendRequest with the
     * body serialized into setBody.
     */
    public JSONObject getPriceList(long driverUserId, long before, long after, int count) throws Exception {
        JSONObject data = new JSONObject();
        data.put("driverUserId", driverUserId);
        data.put("before", before);
        data.put("after", after);
        data.put("count", count);
        ExtraSettings settings = new ExtraSettings();
        settings.setUrl(UrlPaths.getPriceListUrl());
        // the driver's quotes on the user's own cargo: the call needs the login
        settings.setAuth(true);
        settings.setBody(data.toString());
        return NetworkClient.getInstance().sendRequest(settings);
    }
}
