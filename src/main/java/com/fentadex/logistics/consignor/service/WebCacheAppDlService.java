/*
 * Queues a plugin download for an app description. start() packs the InnerAppInfo into a
 * serializable extra, and the IntentService worker thread handles one intent at a time: it unpacks
 * the info, converts it to a plugin config and hands it to PluginManager.
 */
package com.fentadex.logistics.consignor.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.fentadex.logistics.consignor.model.InnerAppInfo;

import plugin.PluginManager;

public class WebCacheAppDlService extends IntentService {
    private static final String EXTRA_APP = "app";

    public static void start(Context context, InnerAppInfo appInfo) {
        Intent intent = new Intent(context, WebCacheAppDlService.class);
        intent.putExtra(EXTRA_APP, appInfo);
        context.startService(intent);
    }

    public WebCacheAppDlService() {
        super(WebCacheAppDlService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The system may deliver a null intent, which is skipped.
        if (intent == null) {
            return;
        }
        InnerAppInfo appInfo = (InnerAppInfo) intent.getSerializableExtra(EXTRA_APP);
        if(appInfo != null) {
            PluginManager.getInstance(this).download(appInfo.toPluginConfig());
        }
    }
}
