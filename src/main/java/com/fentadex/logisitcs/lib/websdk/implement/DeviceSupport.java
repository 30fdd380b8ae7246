/*
 * JavaScript bridge for device tasks. It returns network and device details as JSON strings and
 * hands clipboard, browser and dial requests to helper utilities, all through the Context passed
 * in.
 */
package com.fentadex.logisitcs.lib.websdk.implement;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.JavascriptInterface;

import app.util3.ClipboardDialUtils;

import app.util3.DeviceUtils;

import app.util3.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceSupport {
    private Context mContext;

    public DeviceSupport(Context context) {
        mContext = context;
    }

    @JavascriptInterface
    public String getNetworkInfo() throws JSONException {
        String networkType = NetworkUtils.getNetworkType(mContext);
        // State is "connected" only when NetworkUtils reports the network as available; the type
        // string from NetworkUtils is reported as given in both cases.
        String state = "disconnected";
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            state = "connected";
        }
        JSONObject result = new JSONObject();
        result.put("network_type", networkType);
        result.put("state", state);
        return result.toString();
    }

    @JavascriptInterface
    public String getDeviceInfo() throws JSONException {
        JSONObject result = new JSONObject();
        result.put("model", Build.MODEL);
        result.put("id", DeviceUtils.getDeviceId(mContext));
        return result.toString();
    }

    @JavascriptInterface
    public void copyToClipBoard(String content) {
        ClipboardDialUtils.copyText(mContext, content);
    }

    @JavascriptInterface
    public void openBrowser(String url) {
        ClipboardDialUtils.copyTextOnMainThread(mContext, url);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The flag lets startActivity work from a Context that is not an Activity. If no app can
        // handle the URI, startActivity throws ActivityNotFoundException.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @JavascriptInterface
    public void dial(String number) {
        ClipboardDialUtils.dialPhone(mContext, number);
    }

}
