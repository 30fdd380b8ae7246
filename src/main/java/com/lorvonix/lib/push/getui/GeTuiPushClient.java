package com.lorvonix.lib.push.getui;

import android.content.Context;

/**
 * 个推通道：记下个推给本机的 ClientID（推送令牌）。
 */
public enum GeTuiPushClient {
    INSTANCE;

    private static final String PREFS = "push_getui";
    private static final String KEY_CLIENT_ID = "client_id";

    public void onTokenFetch(Context context, String clientId) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_CLIENT_ID, clientId).apply();
    }
}
