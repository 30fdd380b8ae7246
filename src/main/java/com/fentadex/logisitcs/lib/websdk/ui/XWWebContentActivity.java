/*
 * Hosts a web page under a title bar and serves as the native end of a JavaScript bridge. onCreate
 * reads a title and URL from the intent and registers this activity with JsBridgeRegistrar for
 * progress and result callbacks. It then attaches the bridges and a pay bridge before loading the
 * URL. Page calls return through the BridgeHandler callbacks, which change the title, the right
 * button or the back behavior, or start a picture pick. Results go back to the page by loading
 * javascript: URLs that call a named function.
 */
package com.fentadex.logisitcs.lib.websdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.util3.PayUtils;
import app.web.api.BridgeHandler;
import app.web.bridge.JsBridgeRegistrar;
import com.fentadex.logistics.consignor.R;

import com.fentadex.logisitcs.lib.websdk.implement.PaySupport;
import com.fentadex.logistics.common.uis.widgets.XWWebShow;
import com.fentadex.logistics.piclib.PicPicker;

public class XWWebContentActivity extends Activity implements BridgeHandler.ResultCallback, BridgeHandler.PageCallback {


    /**
     * Set in onCreate; the callbacks below dereference it.
     */
    public XWWebShow webView;
    /**
     * Last title reported by the document, written by WebTitleListener.
     */
    String webTitle;
    /**
     * Last title requested through onTitleChanged; while empty, document titles are shown instead.
     */
    String pageTitle;

    /**
     * When non-empty, back presses call this JavaScript function instead of navigating.
     */
    protected String jsCallback;
    /**
     * Base64 of the last picked image, set by PickImageCallback and read by the page through
     * fetchPicBase64.
     */
    String pickedImageBase64 = null;
    private String intentTitle;

    /**
     * Returned by addPayBridge and told the payment outcome in onActivityResult.
     */
    private PaySupport paySupport;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before initViews, which puts it in the title bar.
        intentTitle = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");

        initViews();


        // Looked up only after initViews, because setContentView there inflates the layout.
        webView = (XWWebShow) findViewById(R.id.webview);

        //1.register jsbridge
        JsBridgeRegistrar.getInstance(getBaseContext()).setProgressCallback(this);
        // The registrar is a shared instance taken from the base context; this activity becomes
        // its progress and result callback before the URL loads.
        JsBridgeRegistrar.getInstance(getBaseContext()).setResultCallback(this);
        JsBridgeRegistrar.getInstance(getBaseContext()).attachBridges(webView.getWebView(),this);
        paySupport = JsBridgeRegistrar.getInstance(getBaseContext()).addPayBridge(webView.getWebView(), this);

        //2.on long click
        webView.setOnLongClickListener(new WebLongClickListener(this));

        //3.child web title listener
        webView.setTitleListener(new WebTitleListener(this));

        //4.load url
        webView.loadUrl(url);
    }


    public void initViews() {
        setContentView(R.layout.activity_view_web_content);
        ((TextView) findViewById(R.id.tv_title)).setText(intentTitle);

        findViewById(R.id.btn_title_left_img).setVisibility(View.VISIBLE);

        findViewById(R.id.btn_title_left_img).setOnClickListener(new WebBackClickListener(this));
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the current URL is saved. After recreation, onCreate first loads the intent URL,
        // and onRestoreInstanceState then replaces it with this one.
        outState.putString("url", webView.getCurrentUrl());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String url = savedInstanceState.getString("url");
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Three outcomes: a registered page callback is invoked; otherwise one step of web history
        // is popped; with no history, default back handling finishes the activity.
        if (TextUtils.isEmpty(jsCallback)) {
            if (webView.getWebView().canGoBack()) {
                webView.getWebView().goBack();
            } else {
                super.onBackPressed();
            }
        } else {
            // The callback stays set, so every later back press also goes to the page until it
            // calls setLeftButtonCallback again.
            webView.getWebView().loadUrl("javascript:" + jsCallback + "()");
        }
    }


    @Override
    public void onTitleChanged(String title) {
        // runOnUiThread makes the view update run on the UI thread whichever thread the bridge
        // calls from.
        runOnUiThread(new SetTitleTask(this,title));
    }




    @Override
    public void setRightButton(String text, String jsFunction) {
        runOnUiThread(new RightButtonTask(this,text,jsFunction));
    }

    @Override
    public void setLeftButtonCallback(String callback) {
        // Only stored; it takes effect on the next back press or left button tap, and an empty
        // value restores normal back navigation.
        this.jsCallback = callback;
    }

    @Override
    public void closeWindow() {
        finish();
    }


    @Override
    public void getPicture(int outputSize, int maxSizeInByte, String jsFunction) {
        // The result arrives later in PickImageCallback, and jsFunction names the page function to
        // notify.
        PicPicker.getInstance().startPicking(this,outputSize,maxSizeInByte,new PickImageCallback(this,jsFunction));
    }

    @Override
    public String fetchPicBase64() {
        // Null until a result with a function name arrives; it is reset at the start of each
        // delivered result.
        return pickedImageBase64;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that parse as none of success, fail or canceled are ignored.
        PayUtils.PayResultParser.PayResult payResult = PayUtils.PayResultParser.parsePayResult(this,requestCode,resultCode,data);
        if (payResult == PayUtils.PayResultParser.PayResult.success) {
            paySupport.doPaySuccess();
        }else if (payResult == PayUtils.PayResultParser.PayResult.fail) {
            // Failure and cancellation both go through doPayFailed, told apart only by the
            // message.
            paySupport.doPayFailed("支付失败");
        }else if (payResult == PayUtils.PayResultParser.PayResult.canceled){
            paySupport.doPayFailed("用户已取消");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResult(boolean ret, String jsFunction) {
        // ret is joined into the call as the literal true or false; for example, ret false with
        // jsFunction onPay loads javascript:onPay(false).
        if (!TextUtils.isEmpty(jsFunction)) {
            webView.getWebView().loadUrl("javascript:" + jsFunction + "("+ret+")");
        }
    }

}
