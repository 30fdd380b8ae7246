/*
 * Wraps a WebView in a FrameLayout that is set up in every constructor, with JavaScript and DOM
 * storage on, to show a remote URL or inline HTML. A WebViewClient routes links through scheme
 * routing, intent routing and tel or ymm handling. It also swaps in a bundled no-signal page on
 * two error codes and records the last finished URL. A WebChromeClient feeds titles, progress,
 * close requests and alerts to optional listeners. A JsBridge registered as XWWebShow lets page
 * script repeat the last loadUrl or loadHtml.
 */
package com.fentadex.logisitcs.lib.websdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lorvonix.lib.commonbusiness.ymmbase.util.DebugUtil;

import java.io.File;
import java.nio.charset.Charset;

import router.IntentRouter;
import webtools.SchemeRouter;
import webtools.WebViewSetup;

public class XWWebShow extends FrameLayout {
  private WebView webView;
  private String html;
  private String url;
  private Context context;
  private ProgressBar progressBar;
  private OnTitleChangeListener titleListener;
  private OnCallListener callListener;
  private JsBridge jsBridge;
  private OnCloseWindowListener closeWindowListener;
  private Activity activity;
  /**
   * Last URL reported by onPageFinished; null until the first page finishes.
   */
  private String currentUrl;
  /**
   * Cleared at each page start and set when the no-signal page is loaded, so further errors in
   * that load do not load it again.
   */
  private boolean errorShown = false;

  public XWWebShow(Context context) {
    super(context);
    this.context = context;
    initWebView();
  }

  public XWWebShow(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    initWebView();
  }

  public XWWebShow(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.context = context;
    initWebView();
  }

  public void setProgressBar(ProgressBar progressBar) {
    this.progressBar = progressBar;
  }

  public void setActivity(Activity activity) {
    this.activity = activity;
  }

  public String getCurrentUrl() {
    return currentUrl;
  }

  private void initWebView() {
    this.webView = new WebView(context);
    webView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
        LayoutParams.MATCH_PARENT));
    addView(webView);
    WebSettings settings = webView.getSettings();
    // WebViewSetup runs first, so the settings below override anything it sets for the same
    // options.
    WebViewSetup.apply(webView);
    settings.setJavaScriptEnabled(true);
    settings.setLoadWithOverviewMode(true);
    settings.setUseWideViewPort(true);
    webView.getSettings().setDefaultTextEncodingName("UTF-8");
    // url and html are still null here, so the bridge's own copies stay null. reload reads the
    // outer fields, which loadUrl and loadHtml keep current.
    jsBridge = new JsBridge(webView, url, html);
    webView.addJavascriptInterface(jsBridge, "XWWebShow");
    webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    if (Build.VERSION.SDK_INT >= 16) {
      webView.getSettings().setAllowFileAccessFromFileURLs(true);
      webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
    }
    webView.getSettings().setDomStorageEnabled(true);
    // Below KitKat, images start disabled, and onPageFinished turns them on once the first page
    // finishes.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      webView.getSettings().setLoadsImagesAutomatically(true);
    } else {
      webView.getSettings().setLoadsImagesAutomatically(false);
    }
    webView.getSettings().setSavePassword(false);
    // The app cache goes in an AppWebCache folder under the app's cache directory.
    webView.getSettings().setAppCacheEnabled(true);
    webView.getSettings()
        .setAppCachePath(
            webView.getContext().getCacheDir().getAbsolutePath() + File.separator + "AppWebCache"
                + File.separator);
    webView.getSettings().setDatabaseEnabled(true);
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
      // Fixed at 100 percent so the system font size does not scale page text.
      webView.getSettings().setTextZoom(100);
    }
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        errorShown = false;
      }

      @Override
      public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Any certificate error cancels the load.
        handler.cancel();
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        XWWebShow.this.currentUrl = url;
        // Switching images on happens only once, because after that the setting is already true.
        if (!webView.getSettings().getLoadsImagesAutomatically()) {
          webView.getSettings().setLoadsImagesAutomatically(true);
        }
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        DebugUtil.log("WS", "shouldOUL:url->" + url);
        boolean result = true;
        if (!SchemeRouter.route(activity, url)) {
          if (!handleUrlIntent(view.getContext(), url)) {
            if (url.startsWith("tel:")) {
              if (callListener != null) {
                callListener.onCall(url);
                return result;
              }
              Intent intent = new Intent("android.intent.action.VIEW");
              Uri data = Uri.parse(url);
              intent.setData(data);
              if (intent.resolveActivityInfo(getContext().getPackageManager(),
                  PackageManager.MATCH_DEFAULT_ONLY) != null) {
                context.startActivity(intent);
                return result;
              }
            } else if (url.startsWith("ymm:")) {
              // A ymm link gets an intent with no action, only its data URI and
              // FLAG_ACTIVITY_NEW_TASK; if nothing resolves it, it also falls through to super.
              Intent intent = new Intent();
              intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              Uri uri = Uri.parse(url);
              intent.setData(uri);
              if (intent.resolveActivityInfo(getContext().getPackageManager(),
                  PackageManager.MATCH_DEFAULT_ONLY) != null) {
                context.startActivity(intent);
                return result;
              }
            }
            result = super.shouldOverrideUrlLoading(view, url);
          }
        }
        return result;
      }

      @Override
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Only these two error codes load the no-signal page from the app assets.
        if (!errorShown && (errorCode == -6 || errorCode == -2)) {
          errorShown = true;
          webView.loadUrl("file:///android_asset/www/no-signal.html");
        }
      }
    });
    webView.setWebChromeClient(new WebChromeClient() {
      @Override
      public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (titleListener != null) {
          titleListener.onTitleChanged(title);
        }
      }

      @Override
      public void onProgressChanged(WebView view, int newProgress) {
        if (progressBar != null) {
          // For example, 40 shows the bar at 40, while 100 sets the bar to 100 and then hides it.
          if (newProgress < 100) {
            progressBar.setVisibility(View.VISIBLE);
          }
          progressBar.setProgress(newProgress);
          if (newProgress == 100) {
            progressBar.setVisibility(View.GONE);
          }
        }
      }

      @Override
      public void onCloseWindow(WebView window) {
        if (null != closeWindowListener) closeWindowListener.onClose();
      }

      @Override
      public boolean onJsAlert(WebView view, String url, final String message, JsResult result) {
        Context context = getContext();
        if (context instanceof Activity) {
          final Activity activity = (Activity) context;
          if (!activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("提示");
                builder.setMessage(message);
                builder.setPositiveButton("好的", null);
                builder.show();
              }
            });
          }
        }
        result.confirm();
        return true; // 表示自己处理弹出
      }
    });
  }

  public void loadUrl(String url) {
    // Stored so the bridge's reload can repeat it; html is left in place, but reload tries url
    // first.
    this.url = url;
    webView.loadUrl(url);
  }

  public void loadHtml(String html) {
    this.html = html;
    // The UTF-8 bytes are Base64-encoded so characters such as # or % in the HTML are not read as
    // URL syntax by loadData.
    webView.loadData(Base64.encodeToString(html.getBytes(Charset.forName("UTF-8")), Base64.NO_PADDING),
        "text/html; charset=utf-8", "base64");
  }

  public WebView getWebView() {
    return webView;
  }

  public void setTitleListener(OnTitleChangeListener titleListener) {
    this.titleListener = titleListener;
  }

  public void setCallListener(OnCallListener callListener) {
    this.callListener = callListener;
  }

  public void setCloseWindowListener(OnCloseWindowListener closeWindowListener) {
    this.closeWindowListener = closeWindowListener;
  }

  @Override protected void onDetachedFromWindow() {
    if (Build.VERSION.SDK_INT >= 11) {
      // Removes the interface under the name used in initWebView; nothing adds it back, so a view
      // attached again has no bridge.
      webView.removeJavascriptInterface("XWWebShow");
    }
    jsBridge = null;
    super.onDetachedFromWindow();
  }

  /**
   * Returns true only when IntentRouter gives an intent that some activity can handle and that
   * intent has been started. Empty URLs and unresolved intents return false, so the caller tries
   * the next rule.
   */
  private boolean handleUrlIntent(Context context, String url) {
    if (!TextUtils.isEmpty(url)) {
      Intent intent = IntentRouter.resolve(context, Uri.parse(url));
      if (intent != null) {
        return startIfResolvable(context,intent);
      }
    }
    return false;
  }

  private boolean startIfResolvable(Context context, Intent intent){
    if(intent != null && intent.resolveActivityInfo(
        context.getPackageManager(), PackageManager.MATCH_DEFAULT_ONLY) != null){
      context.startActivity(intent);
      return true;
    }
    return false;
  }

  public interface OnTitleChangeListener {
    void onTitleChanged(String title);
  }

  public interface OnCallListener {
    void onCall(String phone);
  }


  /**
   * Script calls its methods on a WebView background thread, so reload posts its work to the
   * WebView's own thread.
   */
  class JsBridge {

    private WebView webView;
    private String url;
    private String html;

    public JsBridge(WebView webView, String url, String html) {
      this.webView = webView;
      this.url = url;
      this.html = html;
    }

    @JavascriptInterface
    public void reload() {
      if (!TextUtils.isEmpty(XWWebShow.this.url)) {
        webView.post(new Runnable() {
          @Override
          public void run() {
            webView.loadUrl(XWWebShow.this.url);
          }
        });
      } else if(!TextUtils.isEmpty(XWWebShow.this.html)) {
        webView.post(new Runnable() {
          @Override
          public void run() {
            loadHtml(XWWebShow.this.html);
          }
        });
      }
    }
  }

  public interface OnCloseWindowListener {
    void onClose();
  }
}
