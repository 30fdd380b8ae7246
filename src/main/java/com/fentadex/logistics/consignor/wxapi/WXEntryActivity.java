/*
 * Entry activity for WeChat SDK callbacks that hands all its work to a WxPayHelper. It creates and
 * registers the helper in onCreate, then forwards requests, responses and later intents to it. It
 * unregisters the helper in onDestroy.
 */
package com.fentadex.logistics.consignor.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.fentadex.logistics.WxPayHelper;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private WxPayHelper wxPayHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxPayHelper = new WxPayHelper(this);
        wxPayHelper.register();
        // The launch intent goes to onNewIntent, while intents that arrive later go to
        // onActivityIntent.
        wxPayHelper.onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent instead of the launch one.
        setIntent(intent);
        wxPayHelper.onActivityIntent(intent);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        wxPayHelper.handleReq(baseReq);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        wxPayHelper.handleResp(baseResp);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, pairing the register call in onCreate.
        wxPayHelper.unregister();
        super.onDestroy();
    }
}
