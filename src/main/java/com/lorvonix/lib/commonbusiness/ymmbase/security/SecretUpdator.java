/*
 * A background service that checks a remote image with GET requests and records a statistics event
 * when a request succeeds. start queues an intent carrying the algorithm version. onHandleIntent
 * tries the first host, then falls back to the second host on a non-2xx status or an I/O error.
 * The version is kept in a field so the success report can attach it. The single OkHttpClient
 * applies the same timeouts to both attempts.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.security;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import log.Logger;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.lib.xiwei.common.statistics.StatEvent;
import com.lib.xiwei.common.statistics.StatisticsManager;

public class SecretUpdator extends IntentService {

    private static final String CDN_IMAGE_URL = "http://cdn.app.example/20170207/371412670412325845.png";
    private static final String CDN_SOURCE_IMAGE_URL = "http://cdnsource.app.example/20170207/371412670412325845.png";

    /**
     * Intent extra key shared by start and onHandleIntent.
     */
    private static final String EXTRA_SECRET_VERSION = "arg_secret_version";

    /**
     * Replaced on each handled intent, and becomes null when the intent lacks the extra;
     * reportUpdateSuccess reads it.
     */
    private String algorithmVersion = "0";

    private OkHttpClient httpClient;

    /**
     * Connect timeout is 10 seconds and read timeout is 20 seconds, so a failed first attempt can
     * take up to these limits before the fallback starts.
     */
    public SecretUpdator() {
        super("SecretUpdator");
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(10000, TimeUnit.MILLISECONDS)
                .readTimeout(20000, TimeUnit.MILLISECONDS)
                .build();
    }

    public static void start(Context context, String algorithmVersion) {
        Intent intent = new Intent(context, SecretUpdator.class)
                .putExtra(EXTRA_SECRET_VERSION, algorithmVersion);
        context.startService(intent);
    }

    /**
     * IntentService runs this on its worker thread, one intent at a time, so the blocking execute
     * calls stay off the main thread.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        algorithmVersion = intent.getStringExtra(EXTRA_SECRET_VERSION);

        Request request = new Request.Builder()
                .url(CDN_IMAGE_URL)
                .header("Accept-Encoding", "plain")
                .get()
                .build();

        try {
            // The "cdn" tag marks success on the first host. A false result and an exception both
            // lead to the same fallback.
            if (executeAndClose(request)) {
                Logger.info("SecretUpdator,加密图片更新成功", new Object[0]);
                reportUpdateSuccess("cdn");
            } else {
                updateFromSourceCdn();
            }
        } catch (IOException e) {
            updateFromSourceCdn();
        }
    }

    // Falls back to the second CDN host when the first download fails
    private void updateFromSourceCdn() {
        Request request = new Request.Builder()
                .url(CDN_SOURCE_IMAGE_URL)
                .header("Accept-Encoding", "plain")
                .get()
                .build();

        try {
            if (executeAndClose(request)) {
                Logger.info("SecretUpdator,加密图片更新成功", new Object[0]);
                // "image" is the tag reported when the fallback host succeeds.
                reportUpdateSuccess("image");
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached when the fallback also fails: the failure is only logged, no event is tracked
        // and nothing is retried.
        Logger.info("SecretUpdator,加密图片更新失败", new Object[0]);
    }

    /**
     * Returns true only for a 2xx status. The finally block closes the response on both paths, and
     * network errors propagate as IOException to the caller.
     */
    private boolean executeAndClose(Request request) throws IOException {
        Response response = httpClient.newCall(request).execute();
        try {
            return response.isSuccessful();
        } finally {
            response.close();
        }
    }

    private void reportUpdateSuccess(String urlType) {
        StatEvent statEvent = buildMonitorEvent("cryption", "update_secret_img_success", "");
        statEvent.setEventLevel("info");
        statEvent.putParam("algorithm_version", algorithmVersion);
        statEvent.putParam("urlType", urlType);
        StatisticsManager.getInstance().track(statEvent);
    }

    /**
     * Builds the common monitor event shape: element, module and element_type are fixed to
     * monitor, while model, scenario and extra message come from the arguments.
     */
    private static StatEvent buildMonitorEvent(String model, String scenario, String extraMsg) {
        StatEvent state = new StatEvent();
        state.setElement("monitor");
        state.setModule("monitor");
        state.putParam("element_type", "monitor");

        state.putParam("extra_message", extraMsg);
        state.putParam("model", model);
        state.putParam("scenario", scenario);
        return state;
    }
}
