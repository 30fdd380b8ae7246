/*
 * Gives the JavaScript bridge query parameters from the last stored location, city and address,
 * and headers that name the signed-in user and session. It also sends ValueHolder requests through
 * the shared network client with auth. All values are read from AppPrefs and AccountStore at call
 * time.
 */
package com.fentadex.logistics.consignor;

import android.text.TextUtils;

import app.config.NetworkClient;
import app.config.ExtraSettings;
import app.model.AppPrefs;
import app.model.UserProfile;
import app.net.BaseRequest;
import app.net.ValueHolder;
import app.provider.AccountStore;
import app.web.api.BridgeHandler;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONObject;

class AppRequestParams implements BridgeHandler {

    final private LogisticsConsignorApplication application;

    AppRequestParams(LogisticsConsignorApplication app) {
        this.application = app;
    }

    @Override
    public HashMap getParams() {
        HashMap params = new HashMap();
        double[] location = AppPrefs.getLocation();
        // Index 0 is longitude and index 1 latitude, so {116.4, 39.9} gives lon "116.4" and lat
        // "39.9"; a shorter array adds neither.
        if (location.length >= 2) {
            params.put("lon", "" + location[0]);
            params.put("lat", "" + location[1]);
        }
        int cid = AppPrefs.getLastCityId();
        // Ids of zero or below count as no city and are left out.
        if (cid > 0) {
            params.put("cityId", "" + cid);
        }
        String addressInfo = AppPrefs.getLastAddressInfo();
        if (!TextUtils.isEmpty(addressInfo)) {
            params.put("addressInfo", addressInfo);
        }
        return params;
    }

    @Override
    public HashMap getHeaders() {
        UserProfile profile = AccountStore.getInstance().queryById(application.getApplicationContext(), AppPrefs.getUserId());
        HashMap headers = new HashMap();
        headers.put("userId", String.valueOf(profile.getUserId()));
        headers.put("userType", String.valueOf(profile.getUserType()));
        headers.put("userName", profile.getUserName());

        headers.put("session", AppPrefs.getCookieToken());
        // If building the basic header fails, the error is printed and the header is left out.
        try {
            headers.put("basic", NetworkClient.getInstance().getBasicAuthHeader());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        headers.put("account",AppPrefs.getAccount());
        return headers;
    }


    @Override
    public JSONObject handleRequest(BaseRequest req) throws Exception {
        JSONObject response;
        // Only ValueHolder requests reach the network, with their text as body; any other request
        // gets an empty object, and send errors pass to the caller.
        if (req instanceof ValueHolder) {
            ExtraSettings extra = new ExtraSettings();
            extra.setUrl(req.getUrl());
            extra.setBody(((ValueHolder) req).getText());
            extra.setAuth(true);
            response = NetworkClient.getInstance().sendRequest(extra);
        } else {
            response = new JSONObject();
        }
        return response;
    }
}
