package webdelegate;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fentadex.web.ui.UrlProvider;
import com.lorvonix.lib.web.framework.JsCall;
import com.lorvonix.lib.web.framework.JsHandler;
import com.lorvonix.lib.web.framework.WebHost;
import com.lorvonix.lib.web.framework.utils.Checks;

import org.json.JSONException;
import org.json.JSONObject;

import jsbridge.BridgeHandlerProvider;
import jsbridge.JsParams;
import jsbridge.JsResponse;

/**
 * 给网页装桥：页面调 {@code ymm_bridge.call('{"module":..,"method":..,"params":{..},"callbackId":..}')}，
 * 请求在主线程交给该模块；答复 {@link JsResponse} 交给页面的全局函数 callbackId（没有 callbackId 则不答复）。
 */
public class DelegateFactory {

    public static final String BRIDGE_NAME = "ymm_bridge";

    public static WebHost.Delegate create(Activity activity, BridgeHandlerProvider provider) {
        return new BridgeDelegate(provider, null);
    }

    public static WebHost.Delegate create(Activity activity, UrlProvider urlProvider) {
        return new BridgeDelegate(new BridgeHandlerProvider(), urlProvider);
    }

    private static class BridgeDelegate implements WebHost.Delegate {
        private final BridgeHandlerProvider provider;
        private final UrlProvider urlProvider;

        BridgeDelegate(BridgeHandlerProvider provider, UrlProvider urlProvider) {
            this.provider = provider;
            this.urlProvider = urlProvider;
        }

        @Override
        public void onWebViewCreated(WebView webView) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    remember(url);
                }
            });
            webView.addJavascriptInterface(new Bridge(webView, provider), BRIDGE_NAME);
        }

        @Override
        public void loadUrl(WebView webView, String url) {
            remember(url);
            webView.loadUrl(url);
        }

        private void remember(String url) {
            if (urlProvider != null) {
                urlProvider.setUrl(url);
            }
        }
    }

    public static class Bridge {
        private final WebView webView;
        private final BridgeHandlerProvider provider;
        private final Handler main = new Handler(Looper.getMainLooper());

        Bridge(WebView webView, BridgeHandlerProvider provider) {
            this.webView = webView;
            this.provider = provider;
        }

        @JavascriptInterface
        public void call(String request) {
            final JSONObject json;
            try {
                json = new JSONObject(request);
            } catch (JSONException e) {
                return;
            }
            final JsParams params = new JsParams(json.optString("callbackId"), json.optJSONObject("params"));
            final JsCall.Callback callback = new JsCall.Callback() {
                @Override
                public void onResult(final JsResponse response) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(response.getCallbackId())) {
                                webView.loadUrl("javascript:" + response.getCallbackId() + "(" + response + ")");
                            }
                        }
                    });
                }
            };
            main.post(new Runnable() {
                @Override
                public void run() {
                    JsHandler handler = provider.get(json.optString("module"));
                    if (handler == null || !handler.handle(json.optString("method"), params, callback)) {
                        JsResponse response = JsResponse.create(params.getCallbackId(), Checks.CODE_FAILURE);
                        response.put("message", Checks.ERR_ILLEGAL_ARG);
                        callback.onResult(response);
                    }
                }
            });
        }
    }
}
