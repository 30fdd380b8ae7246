package com.fentadex.logistics.consignor.push;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

/**
 * 按配置中心的推送开关（JSON，如 {"jpush":1}）开关推送通道：jpush 为 0 时停掉 JPush，为 1 时恢复；
 * 没有这一项或配置读不出时不动。
 */
public enum PushSwitcher {
    INSTANCE;

    /**
     * @param source 谁要求切换（0：配置中心下发）
     */
    public void switchPush(Context context, String pushConfig, int source) {
        if (TextUtils.isEmpty(pushConfig)) {
            return;
        }
        try {
            JSONObject switches = new JSONObject(pushConfig);
            if (!switches.has("jpush")) {
                return;
            }
            if (switches.getInt("jpush") == 1) {
                if (JPushInterface.isPushStopped(context)) {
                    JPushInterface.resumePush(context);
                }
            } else {
                JPushInterface.stopPush(context);
            }
        } catch (JSONException e) {
            // a malformed config leaves the push as it is
        }
    }
}
