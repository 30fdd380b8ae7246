/*
 * Supplies the bridge token from the static WeChat app id in WxSdkConfig, read on each call so it
 * reflects whatever init has stored.
 */
package com.fentadex.logistics.consignor;

import app.web.api.BridgeHandler;

import com.fentadex.logistics.WxSdkConfig;

class AppIdProvider implements BridgeHandler.TokenProvider {
    final LogisticsConsignorApplication application;

    AppIdProvider(LogisticsConsignorApplication application) {
        this.application = application;
    }

    @Override
    public String getToken() {
        return WxSdkConfig.appId;
    }
}
