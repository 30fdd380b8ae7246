/*
 * A broadcast receiver that registers the app with the WeChat SDK under WxSdkConfig.appId each
 * time its broadcast arrives.
 */
package com.fentadex.logistics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付注册
 *
 */
public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The API is created without an app id, which is then passed to registerApp, so
		// WxSdkConfig.init must already have run.
		final IWXAPI wxApi = WXAPIFactory.createWXAPI(context, null);
		// 将该app注册到微信
		wxApi.registerApp(WxSdkConfig.appId);
	}
}
