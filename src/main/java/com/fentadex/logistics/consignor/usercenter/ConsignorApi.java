package com.fentadex.logistics.consignor.usercenter;

import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import api.VersionApi;
import app.confirm.Settings2;
import app.model.AppPrefs;

/**
 * Helpers of the verification-failed panel: whether its "more" entry carries the new-version
 * badge, and the tap log of its entries.
 */
class ConsignorApi {

    static final String PAGE_NAME = "user_center";

    /**
     * True when stored version info names a version above the running one.
     */
    static boolean shouldShowMore(Context context) {
        Settings2 settings = AppPrefs.getVersionInfo();
        return settings != null && settings.getPriority() > VersionApi.getVersionCode();
    }

    static void logEvent(Context context, String elementId) throws JSONException {
        Intent intent = new Intent("com.fentadex.logistics.consignor.log.common");
        JSONObject data = new JSONObject();
        data.put("page_name", PAGE_NAME);
        data.put("request_id", "");
        data.put("refer_request_id", "");
        data.put("refer_page_name", "");
        data.put("element_id", elementId);
        data.put("event_type", "tap");
        intent.putExtra("data", data.toString());
        context.sendBroadcast(intent);
    }
}
