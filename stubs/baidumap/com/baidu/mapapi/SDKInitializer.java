/* Stand-in for the Baidu map SDK: SDKInitializer. It keeps the application context, which the
 * stand-in geocoder uses to reach the device's own geocoder service. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context appContext;

    public static void initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The context given to initialize, or null before it. */
    public static Context getContext() {
        return appContext;
    }
}
