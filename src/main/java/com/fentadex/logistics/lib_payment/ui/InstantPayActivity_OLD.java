/*
 * Shows a payment page in a plain WebView with a title bar and waits for the page to call
 * ybsuccess on the JavaScript object "ymm_pay". That call arrives off the main thread, so JsBridge
 * posts its work through a Handler. The work parses the JSON result and finishes with RESULT_OK
 * plus a "status" extra, or with RESULT_CANCELED when the text is empty or cannot be parsed. The
 * URL, title and OrderInfo come from the intent and are read again when a new intent arrives; the
 * order is used only when reporting errors. A non-cancelable loading dialog covers the page until
 * a page load finishes.
 */
package com.fentadex.logistics.lib_payment.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fentadex.logistics.common.uis.widgets.XwTitlebar;
import com.fentadex.logistics.lib_payment.model.OrderInfo;

import com.fentadex.logistics.consignor.R;

import response.PayResult;

import util.JsonParser;
import util.PayLogger;
import helper.ViewHelper;

import webview.WebViewHelper;

public class InstantPayActivity_OLD extends FragmentActivity {
    public static final String URL_EXTRA = "url";
    public static final String TITLE_EXTRA = "title";
    public static final String ORDER_INFO_EXTRA = "order_info";
    public static final String STATUS_EXTRA = "status";
    private WebView webView;
    private TextView titleView;
    private String url;
    private String title;
    private ProgressDialog loadingDialog;
    private OrderInfo orderInfo;
    /**
     * Created while the activity is constructed on the main thread, so it posts to the main
     * looper; JsBridge relies on this to act on the activity from the bridge thread.
     */
    private Handler handler = new Handler();

    public static Intent newIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, InstantPayActivity.class);
        intent.putExtra(URL_EXTRA, url);
        intent.putExtra(TITLE_EXTRA, title);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before loadUrlFromIntent, which writes into titleView and webView.
        setContentView(R.layout.activity_instant_pay);
        initViews();
        loadUrlFromIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent() return the new intent; without it, loadUrlFromIntent would
        // reload the URL of the intent that first started the activity.
        setIntent(intent);
        loadUrlFromIntent();
    }

    private void initViews() {
        webView = (WebView) ViewHelper.findView(this, R.id.web_view);
        WebSettings webSettings = webView.getSettings();
        WebViewHelper.setup(webView);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        // Exposes JsBridge to page scripts as window.ymm_pay; on API 17 and later, only its
        // @JavascriptInterface methods can be called from JavaScript.
        webView.addJavascriptInterface(new JsBridge(), "ymm_pay");
        // The dialog is shown before the page loads. The client below dismisses it when a page
        // finishes, and the isShowing check keeps later finishes, such as redirects or reloads,
        // from dismissing it twice.
        showLoadingDialog();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
        XwTitlebar titlebar = (XwTitlebar) ViewHelper.findView(this, R.id.xwtitle);
        titlebar.setTitle(getResources().getString(R.string.pay_entry_title));
        titlebar.setLeftText("返回", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishCancelled();
            }
        });
        titlebar.setRightVisibility(View.GONE);
        titleView = (TextView) ViewHelper.findView(this, R.id.title);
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
        super.onBackPressed();
        finishCancelled();
    }

    private void loadUrlFromIntent() {
        url = getIntent().getStringExtra(URL_EXTRA);
        orderInfo = getIntent().getParcelableExtra(ORDER_INFO_EXTRA);
        title = getIntent().getStringExtra(TITLE_EXTRA);
        // With an empty URL, neither the title nor the page changes.
        if (!TextUtils.isEmpty(url)) {
            titleView.setText(title);
            webView.loadUrl(url);
        }
    }

    private void showLoadingDialog() {
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("加载中...");
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        // Reads the display size through the dialog's window, which exists because show() has
        // already run.
        DisplayMetrics dm = new DisplayMetrics();
        loadingDialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);

        WindowManager.LayoutParams params = loadingDialog.getWindow().getAttributes();
        params.alpha = 0.7f;
        // Makes the dialog 70% opaque and four fifths of the screen width, using integer math: a
        // 1080-pixel-wide screen gives 1080 * 4 / 5 = 864 pixels.
        params.width = dm.widthPixels * 4 / 5;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        loadingDialog.getWindow().setAttributes(params);
    }

    public class JsBridge {
        @JavascriptInterface
        public void ybsuccess(final String resultNative) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    PayLogger.log(new PayLogger.Event(1).data(resultNative)
                            .action("ybsuccess")
                            .source("h5_call_native"));
                    if (!TextUtils.isEmpty(resultNative)) {
                        PayResult result = JsonParser.fromJson(resultNative, PayResult.class);
                        if (result == null) {
                            PayLogger.reportOrderError(orderInfo, "YiBaoPay", "Json String parse failed");
                            finishCancelled();
                        } else {
                            if (result.getStatus() != 1) {
                                PayLogger.reportOrderError(orderInfo, "YiBaoPay", "");
                            }
                            finishWithResult(result);
                        }
                    } else {
                        PayLogger.reportOrderError(orderInfo, "YiBaoPay", "Json String is null");
                        finishCancelled();
                    }
                }
            });
        }
    }
}
