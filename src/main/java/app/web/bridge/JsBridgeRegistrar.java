/*
 * Registers native support objects on a WebView as JavaScript interfaces under fixed names. The
 * context and callbacks come from one lazily created shared instance. Set the handler, result
 * callback, page callback and token provider first. Then call attachBridges for the common bridges
 * and addPayBridge for payments. Each add method builds a new support object from the fields as
 * they are at that moment.
 */
package app.web.bridge;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import app.web.api.BridgeHandler;

import com.fentadex.logisitcs.lib.websdk.implement.BasicSupport;
import com.fentadex.logisitcs.lib.websdk.implement.DeviceSupport;
import com.fentadex.logisitcs.lib.websdk.implement.GeoSupport;
import com.fentadex.logisitcs.lib.websdk.implement.PaySupport;
import com.fentadex.logisitcs.lib.websdk.implement.StorageSupport;
import com.fentadex.logisitcs.lib.websdk.implement.UiSupport;

public class JsBridgeRegistrar {
    private static JsBridgeRegistrar instance = null;

    private Context context;

    private BridgeHandler handler;
    private BridgeHandler.ResultCallback resultCallback;
    private BridgeHandler.PageCallback progressCallback;
    private BridgeHandler.TokenProvider userInfoProvider;

    /**
     * Only the context from the first call is kept; the context argument of later calls is
     * ignored.
     */
    public static JsBridgeRegistrar getInstance(Context context) {
        if (instance == null) {
            instance = new JsBridgeRegistrar(context);
        }
        return instance;
    }

    private JsBridgeRegistrar(Context context) {
        this.context = context;
    }

    /**
     * bindHandler and setHandler assign the same field.
     */
    public void bindHandler(BridgeHandler handler) {
        this.handler = handler;
    }

    /**
     * 添加全部桥接
     */
    public void attachBridges(WebView webView, Activity activity) {
        // Registers the device, basic, geo, ui and storage bridges; payment needs a separate
        // addPayBridge. Objects added through addJavascriptInterface become visible to pages
        // loaded after the call.
        addDeviceBridge(webView);
        addBasicBridge(webView);
        addGeoBridge(webView);
        addUiBridge(webView);
        addStorageBridge(webView);
    }

    /**
     * 添加支付相关桥接
     */
    public PaySupport addPayBridge(WebView webView, Activity activity) {
        // 桥接支付
        PaySupport pay = new PaySupport(activity, userInfoProvider, handler, webView);
        // The token provider and handler are captured now, so setting them later does not reach
        // this PaySupport.
        webView.addJavascriptInterface(pay, "ymm_pay");
        return pay;
    }

    public StorageSupport addStorageBridge(WebView webView) {
        // Likewise, this takes the result callback that is current at this moment.
        StorageSupport storage = new StorageSupport(context, resultCallback);
        webView.addJavascriptInterface(storage, "ymm_storage");
        return storage;
    }

    public void addDeviceBridge(WebView webView) {
        DeviceSupport support = new DeviceSupport(context);
        webView.addJavascriptInterface(support, "ymm_device");
    }

    public void addUiBridge(WebView webView) {
        UiSupport support = new UiSupport(progressCallback);
        webView.addJavascriptInterface(support, "ymm_ui");
    }

    public void addGeoBridge(WebView webView) {
        // Geo and basic support receive the registrar itself rather than a copied field.
        GeoSupport support = new GeoSupport(this);
        webView.addJavascriptInterface(support, "ymm_geo");
    }

    public void addBasicBridge(WebView webView) {
        BasicSupport support = new BasicSupport(this);
        webView.addJavascriptInterface(support, "ymm_basic");
    }

    public BridgeHandler getHandler() {
        return handler;
    }

    public void setHandler(BridgeHandler handler) {
        this.handler = handler;
    }

    public void setResultCallback(BridgeHandler.ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    public void setProgressCallback(BridgeHandler.PageCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    public void setUserInfoProvider(BridgeHandler.TokenProvider userInfoProvider) {
        this.userInfoProvider = userInfoProvider;
    }
}
