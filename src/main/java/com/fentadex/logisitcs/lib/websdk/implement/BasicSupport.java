/*
 * JavaScript bridge object for basic queries. It reports a version for a bridge interface name
 * from a fixed static table, and returns fields from the current BridgeHandler's headers as a
 * parenthesized JSON string.
 */
package com.fentadex.logisitcs.lib.websdk.implement;

import android.webkit.JavascriptInterface;

import app.web.api.BridgeHandler;

import app.web.bridge.JsBridgeRegistrar;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BasicSupport {

    private static HashMap interfaceMaps = new HashMap();
    static {
        interfaceMaps.put("ymm_geo.getLocationInfo", 1);
        interfaceMaps.put("ymm_basic.getYmmUserInfo", 1);
        interfaceMaps.put("ymm_ui.setTitle", 1);
    }

    private JsBridgeRegistrar javaScriptBridge;

    public BasicSupport(JsBridgeRegistrar bridgeRegistrar) {
        javaScriptBridge = bridgeRegistrar;
    }

    @JavascriptInterface
    public static String getInterfaceVersion(String name) {
        // The three names in the table give "1"; any other name, including null, gives "0".
        Integer version = (Integer) interfaceMaps.get(name);
        return (version != null) ? ("" + version) : "0";
    }

    @JavascriptInterface
    public String getYmmUserInfo() throws JSONException {
        JSONObject result = new JSONObject();
        BridgeHandler handler = javaScriptBridge.getHandler();
        if (handler != null) {
            // A header key that is absent is simply omitted, because JSONObject.put with a null
            // value removes the key. With no handler or no headers, the result is "({})".
            HashMap<String, String> headers = handler.getHeaders();
            if (headers != null) {
                result.put("userName", headers.get("userName"));
                result.put("userType", headers.get("userType"));
                result.put("userId", headers.get("userId"));
                result.put("session", headers.get("session"));
                result.put("basic", headers.get("basic"));
                result.put("account", headers.get("account"));
            }
        }
        return "(" + result.toString() + ")";
    }
}
