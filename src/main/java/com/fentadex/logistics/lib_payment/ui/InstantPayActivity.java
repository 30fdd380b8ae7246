/*
 * Hosts a payment web page in a WebFragment and turns a bridge request into an activity result;
 * the request is named "ybsuccess" under the handler "pay". onCreate registers PayJsHandler with
 * the shared BridgeManager and then adds the fragment. The handler passes the request's data as
 * text to handlePayResult. That method finishes with RESULT_OK and a "status" extra when the text
 * parses, and with RESULT_CANCELED when the text is empty or cannot be parsed. Back and the left
 * title button also end in RESULT_CANCELED.
 */
package com.fentadex.logistics.lib_payment.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.fentadex.web.ui.BaseWebActivity;
import com.fentadex.web.ui.UrlProvider;
import com.fentadex.web.ui.WebFragment;
import com.lorvonix.lib.web.framework.JsHandler;
import com.lorvonix.lib.web.framework.JsRequestHandler;
import com.lorvonix.lib.web.framework.JsRequestMethod;
import com.lorvonix.lib.web.framework.WebHost;

import webdelegate.DelegateFactory;

import jsbridge.JsParams;
import jsbridge.BridgeManager;

import com.fentadex.logistics.consignor.R;

import response.PayResult;

import util.JsonParser;
import util.PayLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class InstantPayActivity extends BaseWebActivity {

    private static final String URL_EXTRA = "url";
    private static final String TITLE_EXTRA = "title";

    /**
     * Public so callers can read the payment status from the result intent under this key.
     */
    public static final String STATUS_EXTRA = "status";

    private UrlProvider urlProvider;
    private WebFragment webFragment;
    private PayJsHandler payHandler = new PayJsHandler();

    public static Intent newIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, InstantPayActivity.class);
        intent.putExtra(URL_EXTRA, url);
        intent.putExtra(TITLE_EXTRA, title);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BridgeManager.getInstance()
                .register(payHandler);
        urlProvider = new UrlProvider();
        // url is not declared in this class, so this is the inherited field; the fragment is
        // placed into R.id.h5_container.
        webFragment = WebFragment.newInstance(url);
        webFragment.setHost(this);
        webFragment.setWebDelegate(createWebDelegate());
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.h5_container, webFragment)
                .commit();
    }

    @Override
    protected WebHost.Delegate createWebDelegate() {
        return DelegateFactory.create(this, urlProvider);
    }

    /**
     * Closing does not finish the activity: it resets url to the provider's address and reloads
     * that address in the existing WebView.
     */
    @Override
    protected void onCloseRequested() {
        url = urlProvider.getUrl();
        webFragment.getWebView().loadUrl(url);
    }

    @Override
    protected void onLeftClick() {
        onBackPressed();
    }

    @Override
    protected void onRightClick() {
        // The event is sent only while the fragment is attached; the catch is needed because
        // JSONObject.put declares JSONException.
        if (webFragment.isAdded() && !webFragment.isDetached()) {
            try {
                webFragment.sendEvent("click.right.button", new JSONObject().put("test", 123));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // rightAction names a JavaScript function that is invoked with no arguments; for example,
        // "refresh" becomes "javascript:refresh()".
        if (!TextUtils.isEmpty(rightAction)) {
            webFragment.getWebView().loadUrl("javascript:" + rightAction + "()");
        }
    }

    private void finishCancelled() {
        setResult(RESULT_CANCELED);
        finish();
    }

    private void finishWithResult(PayResult result) {
        Intent intent = new Intent();
        intent.putExtra(STATUS_EXTRA, result.getStatus());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // finishCancelled runs after the default back handling, so the caller receives
        // RESULT_CANCELED.
        super.onBackPressed();
        finishCancelled();
    }

    /**
     * There are three outcomes. Empty text and unparsable JSON both log an error and cancel.
     * Parsed JSON returns RESULT_OK with its status, and any status other than 1 is also logged as
     * an error with an empty message; for example, status 0 is reported and then delivered as
     * RESULT_OK with status 0.
     */
    private void handlePayResult(final String resultNative) {
        if (!TextUtils.isEmpty(resultNative)) {
            PayResult result = JsonParser.fromJson(resultNative, PayResult.class);
            if (result == null) {
                PayLogger.reportError("cash_desk", "YiBaoPay", "Json String parse failed");
                finishCancelled();
            } else {
                if (result.getStatus() != 1) {
                    PayLogger.reportError("cash_desk", "YiBaoPay", "");
                }
                finishWithResult(result);
            }
        } else {
            PayLogger.reportError("cash_desk", "YiBaoPay", "Json String is null");
            finishCancelled();
        }
    }


    @JsRequestHandler(name = "pay", description = "易宝支付结果")
    private class PayJsHandler extends JsHandler {

        /**
         * Logs the call, then hands the bridge payload to handlePayResult as a string, so the
         * payload's toString must yield JSON text that PayResult can be parsed from.
         */
        @JsRequestMethod(name = "ybsuccess")
        public void onYbSuccess(JsParams params){
            PayLogger.log(new PayLogger.Event(1)
                    .source("h5_call_native")
                    .action("ybsuccess")
            );
            handlePayResult(params.getData()
                    .toString());
        }
    }
}
