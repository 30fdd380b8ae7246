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
        String result = "";
        BridgeHandler handler = javaScriptBridge.getHandler();
        if (handler != null) {
            HashMap<String, String> params = handler.getParams();
            if (params != null) {
                JSONObject suceed = new JSONObject();
                suceed.put("lat", params.get("lat"));
                suceed.put("lon", params.get("lon"));
                suceed.put("cityId", params.get("cityId"));
                suceed.put("addressInfo", params.get("addressInfo"));
                result = "(" + suceed.toString() + ")";
            }
        }
        return result;
    }
}
