package api;

import org.json.JSONObject;

import app.config.ExtraSettings;
import app.config.NetworkClient;

public class ProductApi {
    private static ProductApi instance = new ProductApi();

    public static ProductApi getInstance() {
        return instance;
    }

    /**
     * "after" is Long.MAX_VALUE - 10 = 9223372036854775797 and "count" is Integer.MAX_VALUE - 10 =
     * 2147483637. Both are fixed near their type's maximum, so only "before" varies between calls.
     */
    public JSONObject getProducts(long updateTime) throws Exception {
        JSONObject json = new JSONObject();
        json.put("before", updateTime);
        json.put("after", Long.MAX_VALUE - 10);
        json.put("count", Integer.MAX_VALUE - 10);
        ExtraSettings settings = new ExtraSettings();
        // the user's own points: sent with the login and session, as postJson(..., true) sends them
        settings.setAuth(true);
        settings.setSession(true);
        settings.setUrl(UrlPaths.getProductsUrl());
        settings.setBody(json.toString());
        // This is the only request in this file that sets setEncrypted(true).
        settings.setEncrypted(true);
        return NetworkClient.getInstance().sendRequest(settings);
    }

    /**
     * This uses the same near-maximum "after" and "count" as getProducts but does not set
     * setEncrypted.
     */
    public JSONObject getPointsHistory(long updateTime) throws Exception {
        JSONObject json = new JSONObject();
        json.put("before", updateTime);
        json.put("after", Long.MAX_VALUE - 10);
        json.put("count", Integer.MAX_VALUE - 10);
        ExtraSettings settings = new ExtraSettings();
        // the user's own points: sent with the login and session, as postJson(..., true) sends them
        settings.setAuth(true);
        settings.setSession(true);
        settings.setUrl(UrlPaths.getPointsHistoryUrl());
        settings.setBody(json.toString());
        return NetworkClient.getInstance().sendRequest(settings);
    }

    public JSONObject getExchangeHistory(long updateTime) throws Exception {
        JSONObject json = new JSONObject();
        json.put("before", updateTime);
        json.put("after", Long.MAX_VALUE - 10);
        json.put("count", Integer.MAX_VALUE - 10);
        ExtraSettings settings = new ExtraSettings();
        // the user's own points: sent with the login and session, as postJson(..., true) sends them
        settings.setAuth(true);
        settings.setSession(true);
        settings.setUrl(UrlPaths.getExchangeHistoryUrl());
        settings.setBody(json.toString());
        return NetworkClient.getInstance().sendRequest(settings);
    }

    /**
     * Only the product id is sent.
     */
    public JSONObject exchangeProduct(long product_id) throws Exception {
        JSONObject post_json = new JSONObject();
        post_json.put("id", product_id);
        ExtraSettings settings = new ExtraSettings();
        // the user's own points: sent with the login and session, as postJson(..., true) sends them
        settings.setAuth(true);
        settings.setSession(true);
        settings.setUrl(UrlPaths.exchangeUrl());
        settings.setBody(post_json.toString());
        return NetworkClient.getInstance().sendRequest(settings);
    }
}
