/*
 * A process-wide holder for the WeChat app id and a context, filled by init; payment and
 * registration code read appId, so init must come first.
 */
package com.fentadex.logistics;

import android.content.Context;

public class WxSdkConfig {


    public static String appId;
    public static Context appContext;

    public static  void init(Context context, String appId) {
        appContext = context;
        WxSdkConfig.appId = appId;

    }


}
