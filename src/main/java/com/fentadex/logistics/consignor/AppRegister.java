/*
 * For each broadcast it receives, registers the configured WeChat app id with a newly created
 * WeChat API instance; the intent's contents are not read.
 */
package com.fentadex.logistics.consignor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.fentadex.logistics.WxSdkConfig;

public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(WxSdkConfig.appId);
    }
}
