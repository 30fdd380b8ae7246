package com.fentadex.web.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.lorvonix.lib.web.framework.WebHost;

import org.json.JSONObject;

/**
 * 显示网页；桥和加载由 WebHost.Delegate 负责，页面标题交给承载页。
 */
public class WebFragment extends Fragment {

    private static final String ARG_URL = "url";

    private WebView webView;
    private WebHost.Delegate delegate;
    private Activity host;

    public static WebFragment newInstance(String url) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    public void setHost(Activity host) {
        this.host = host;
    }

    public void setWebDelegate(WebHost.Delegate delegate) {
        this.delegate = delegate;
    }

    public WebView getWebView() {
        return webView;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (host instanceof TitleBridge.TitleCallback) {
                    ((TitleBridge.TitleCallback) host).updateTitle(title);
                }
            }
        });
        delegate.onWebViewCreated(webView);
        delegate.loadUrl(webView, getArguments().getString(ARG_URL));
        return webView;
    }

    /**
     * 在页面的 window 上派发事件，event.detail 为 data。
     */
    public void sendEvent(String event, JSONObject data) {
        webView.loadUrl("javascript:window.dispatchEvent(new CustomEvent(" + JSONObject.quote(event)
                + ",{detail:" + data + "}))");
    }
}
