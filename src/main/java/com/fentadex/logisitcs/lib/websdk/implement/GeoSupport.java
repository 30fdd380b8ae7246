/*
 * JavaScript bridge that returns the location values held in the current BridgeHandler's params as
 * a parenthesized JSON string.
 */
package com.fentadex.logisitcs.lib.websdk.implement;

import android.webkit.JavascriptInterface;

import app.web.api.BridgeHandler;

import app.web.bridge.JsBridgeRegistrar;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GeoSupport {

    private JsBridgeRegistrar javaScriptBridge;

    public GeoSupport(JsBridgeRegistrar bridgeRegistrar) {
        javaScriptBridge = bridgeRegistrar;
    }

    @JavascriptInterface
    public String getLocationInfo() throws JSONException {
        // Stays an empty string, rather than "({})", when there is no handler or no params. Keys
        // whose param is missing are left out, because put with null removes them; for example,
        // params with only lat and lon give an object with just those two keys.
        String result = "";
        BridgeHandler handler = javaScriptBridge.getHandler();
        if (handler != null) {
            HashMap<String, String> params = handler.getParams();
            if (params != null) {
                JSONObject location = new JSONObject();
                location.put("lat", params.get("lat"));
                location.put("lon", params.get("lon"));
                location.put("cityId", params.get("cityId"));
                location.put("addressInfo", params.get("addressInfo"));
                result = "(" + location.toString() + ")";
            }
        }
        return result;
    }
}
