/*
 * Steers page loading for XWWebShow: it rejects pages with certificate errors, records the last
 * finished URL, sends tel: links to a listener or the dialer, and loads a bundled offline page on
 * the first load error. It writes currentUrl and errorShown directly into the owner, and only the
 * page's reload call resets errorShown.
 */
package com.fentadex.logistics.common.uis.widgets;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebShowClient extends WebViewClient {
    private final XWWebShow owner;

    WebShowClient(XWWebShow that) {
        owner = that;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel(); // Reject pages with certificate errors
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Feeds getCurrentUrl, which stays null until a first page finishes.
        owner.currentUrl = url;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.i("WS", "shouldOUL:url->" + url);
        // Any URL starting with "tel:" never loads in the WebView. A set callListener takes the place
        // of the default ACTION_VIEW intent.
        if (url.startsWith("tel:")) {
            if (null != owner.callListener) {
                owner.callListener.onCall(url);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                try {
                    owner.context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.w("WS", "No activity to handle " + url, e);
                }
            }

            return true;
        } else {
            // The default returns false, so the WebView itself loads every URL that does not start
            // with tel:.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
                                String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // While the flag is set, later errors load nothing, so the offline page is loaded once
        // until reload clears the flag.
        if (!owner.errorShown) {
            owner.errorShown = true;
            String filePath = "file:///android_asset/www/no-signal.html";
            owner.webView.loadUrl(filePath);
        }
    }
}
