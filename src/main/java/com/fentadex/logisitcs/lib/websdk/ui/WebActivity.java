/*
 * Hosts a web page in a fragment and answers calls from its script through handlers registered
 * with the bridge, including inner classes for image picking and upload, sharing, and payment.
 * Each asynchronous request stores the caller's callback and id in its handler and starts native
 * UI on the main thread. The reply is sent later, from a pick listener, a share callback or
 * onActivityResult. Title bar clicks and back presses either run script actions supplied by the
 * page or fall back to web history. Launch intents carry url and title extras, built through
 * createIntent directly or through Builder.
 */
package com.fentadex.logisitcs.lib.websdk.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.fentadex.logisitcs.lib.websdk.Checks;
import com.fentadex.logisitcs.lib.websdk.EventTracker;
import com.fentadex.logisitcs.lib.websdk.NavigationApi;
import com.fentadex.logisitcs.lib.websdk.ShareManager;
import com.fentadex.logisitcs.lib.websdk.implement.ShareSupport;
import com.fentadex.logistics.pic.PickParam;
import com.fentadex.web.ui.BaseWebActivity;
import com.fentadex.web.ui.JsExecutor;
import com.fentadex.web.ui.UrlProvider;
import com.fentadex.web.ui.WebFragment;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ListUtil;
import com.lorvonix.lib.web.framework.JsHandler;
import com.lorvonix.lib.web.framework.JsAsyncRequestMethod;
import com.lorvonix.lib.web.framework.JsCall;
import com.lorvonix.lib.web.framework.JsRequestHandler;
import static com.lorvonix.lib.web.framework.utils.Checks.CODE_SUCCESS;
import com.lorvonix.lib.web.framework.WebHost;

import java.util.List;

import jsbridge.BridgeManager;
import jsbridge.JsParams;
import jsbridge.JsResponse;
import jsparam.ImagePickOptions;
import log.Logger;
import pay.PayLauncher;
import upload.ImageUploader;
import upload.UploadResult;
import webdelegate.DelegateFactory;
import webhandler.DefaultJsProvider;
import webhandler.HandlerContext;
import webhandler.JsProviderHandler;
import webhandler.PayRequestHandler;
import webhandler.PhotoPicker;
import webhandler.UiRequestHandler;
import webplugin.PluginHandlers;
import com.fentadex.logistics.consignor.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * url, leftAction and rightAction come from BaseWebActivity; this class reads them and assigns
 * only url, in onCloseRequested.
 */
public class WebActivity extends BaseWebActivity {
  private static final String TAG = "WebActivity";
  private WebFragment webFragment;
  private UrlProvider urlProvider;
  /**
   * Each handler lives as long as the activity and holds the callback of the request it is
   * serving, which lets onActivityResult route a pay result back to the waiting caller.
   */
  private PayHandler payHandler = new PayHandler();
  private UiHandler uiHandler = new UiHandler();
  private NavigationHandler navigationHandler = new NavigationHandler();
  /**
   * Public so it can be replaced before onCreate; the JsProviderHandler receives the object held
   * at registration time, so a later replacement does not reach it.
   */
  public JsProviderHandler.Provider jsProvider = new DefaultJsProvider();
  /**
   * One Gson shared by all instances, used only to turn picked image paths into a JSON array
   * string.
   */
  private static Gson gson = new Gson();

  /**
   * Puts url and title in as string extras, so a Builder without setTitle passes an empty title
   * and one without setUrl passes null.
   */
  public static Intent createIntent(Context context, String url, String title) {
    Intent intent = new Intent(context, WebActivity.class);
    intent.putExtra("url", url);
    intent.putExtra("title", title);
    return intent;
  }

  @NonNull
  public static Intent createIntent(Builder builder) {
    return createIntent(builder.context, builder.url, builder.title);
  }

  public static Builder builder(Context context) {
    return new Builder(context);
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Handlers are registered before the fragment is created and committed, so they are in place
    // before the page starts loading.
    BridgeManager.getInstance().register(payHandler);
    BridgeManager.getInstance().register(uiHandler);
    BridgeManager.getInstance().register(PluginHandlers.create(HandlerContext.get()));
    BridgeManager.getInstance().register(navigationHandler);
    BridgeManager.getInstance().register(new JsProviderHandler(jsProvider));
    urlProvider = new UrlProvider();
    // The fragment gets this activity as host and a delegate built from the same urlProvider that
    // onCloseRequested later reads.
    webFragment = WebFragment.newInstance(url);
    webFragment.setHost(this);
    webFragment.setWebDelegate(createWebDelegate());
    // replace removes whatever fragment the container already holds, so a recreated activity shows
    // the new fragment.
    getSupportFragmentManager().beginTransaction().replace(R.id.h5_container, webFragment).commit();
  }

  @Override protected WebHost.Delegate createWebDelegate() {
    return DelegateFactory.create(this, urlProvider);
  }

  @Override protected void onCloseRequested() {
    // Instead of finishing, copies the provider's current URL into url and loads it in the same
    // WebView.
    url = urlProvider.getUrl();
    webFragment.getWebView().loadUrl(url);
  }

  @Override protected void onLeftClick() {
    // The page is told about the click only while the fragment is attached, but the back handling
    // below runs either way.
    if (webFragment.isAdded() && !webFragment.isDetached()) {
      try {
        webFragment.sendEvent("click.left.button", new JSONObject().put("test", 123));
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    onBackPressed();
  }

  @Override protected void onRightClick() {
    if (webFragment.isAdded() && !webFragment.isDetached()) {
      try {
        webFragment.sendEvent("click.right.button", new JSONObject().put("test", 123));
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    // A right action supplied by the page runs as script; with none set, the click only sends the
    // event.
    if (!TextUtils.isEmpty(rightAction)) {
      JsExecutor.execute(webFragment.getWebView(), rightAction);
    }
  }

  @Override protected void onTitlebarItemSelected(String id, String action) {
    JsExecutor.execute(webFragment.getWebView(), action);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only pay results go to the pay handler; every request code still reaches the base class
    // through super.
    if (requestCode == PayLauncher.REQUEST_PAY) {
      payHandler.onPayResult(requestCode, resultCode, data);
    }
  }

  @Override public void onBackPressed() {
    // With no left action, back walks the web history first and leaves the activity only when that
    // history is empty. With a left action set, back only runs that script and never closes the
    // screen by itself.
    if (TextUtils.isEmpty(leftAction)) {
      if (webFragment.getWebView().canGoBack()) {
        webFragment.getWebView().goBack();
      } else {
        super.onBackPressed();
      }
    }else {
      JsExecutor.execute(webFragment.getWebView(), leftAction);
    }
  }

  @JsRequestHandler(name = "ui")
  private class UiHandler extends UiRequestHandler {
    private PhotoPicker photoPicker;
    private JsCall.Callback pendingPhotoCallback;
    private String pendingPhotoCallbackId;
    private PhotoPicker imagePicker;
    private JsCall.Callback pendingImagesCallback;
    private String pendingImagesCallbackId;

    public UiHandler() {
      photoPicker = new PhotoPicker();
      photoPicker.setOnPickListener(new PhotoPicker.OnPickListener() {
        @Override public void onPicked(List<String> photos) {
          if (ListUtil.isNotEmpty(photos) && pendingPhotoCallback != null) {
            // Only the first picked path is uploaded, inside the listener. A reply goes out only
            // when the upload returns a non-empty url, so a failed upload leaves the page without
            // a reply.
            UploadResult uploadResult = ImageUploader.getInstance().upload(photos.get(0));
            if (uploadResult != null && !TextUtils.isEmpty(uploadResult.url)) {
              JsResponse resultMessage =
                  JsResponse.create(pendingPhotoCallbackId, CODE_SUCCESS);
              resultMessage.put("image", uploadResult.url);
              pendingPhotoCallback.onResult(resultMessage);
            }
          }
        }
      });

      imagePicker = new PhotoPicker();
      imagePicker.setOnPickListener(new PhotoPicker.OnPickListener() {
        @Override public void onPicked(List<String> photos) {
          if (ListUtil.isNotEmpty(photos) && pendingImagesCallback != null) {


            // Paths are written as a JSON string and parsed back into an org.json array for the
            // response; for example, two picked paths give a two-element images array.
            String json = gson.toJson(photos);

            Logger.info(TAG + "===" + json, new Object[0]);
            JsResponse resultMessage =
                JsResponse.create(pendingImagesCallbackId, CODE_SUCCESS);
            try {
              resultMessage.put("images", new JSONArray(json));
            } catch (JSONException e) {
              e.printStackTrace();
            }
            pendingImagesCallback.onResult(resultMessage);

          }
        }
      });
    }

    @Override protected void takePhoto(final int maxCount, final int maxSizeKb, boolean smallImage,
        String callbackId, JsCall.Callback callback) {
      // Callback and id are stored before picking starts because the reply comes later from the
      // pick listener.
      pendingPhotoCallback = callback;
      pendingPhotoCallbackId = callbackId;
      runOnUiThread(new Runnable() {
        @Override public void run() {
          // maxCount sets both the initial and the maximum count, and maxSizeKb becomes the size
          // limit.
          PickParam pickParam =
              new PickParam.Builder().setCount(maxCount).setMaxCount(maxCount).setMaxSize(maxSizeKb).build();
          photoPicker.pick(WebActivity.this, pickParam);
        }
      });
    }

    /**
     * Every picker limit, the mode, the source and the quality come from options, which is read on
     * the UI thread when the runnable runs.
     */
    @Override protected void pickImages(final ImagePickOptions options, String callbackId, JsCall.Callback callback) {
      pendingImagesCallback = callback;
      pendingImagesCallbackId = callbackId;
      runOnUiThread(new Runnable() {
        @Override public void run() {
          PickParam pickParam =
              new PickParam.Builder().setCount(options.getMaxCount()).setMaxCount(options.getMaxCount()).setMaxSize(options.getMaxSize())
                  .set(options.getMode()).set(options.getSource()).setQuality(options.getQuality()).build();
          imagePicker.pick(WebActivity.this, pickParam);
        }
      });
    }
  }

  /**
   * Answers the share request only when the share support reports a result through its callback.
   */
  @JsRequestHandler(name = "navigation") private class NavigationHandler extends JsHandler implements NavigationApi.ShareHandler {

    @Override @JsAsyncRequestMethod(name = "share")
    public void share(final JsParams request, final JsCall.Callback callback)  {
      runOnUiThread(new Runnable() {
        @Override public void run() {
          // The whole request payload goes to tracking and to the share support as one string.
          final String informationStr = request.getData().toString();
          EventTracker.track(new EventTracker.EventBuilder(Checks.parse(informationStr).category).setType("h5_call_native").setAction("share").setExtra(Checks.parse(informationStr).extra));

          ShareManager.with(WebActivity.this).getShareSupport().share(WebActivity.this, informationStr,
              new ShareSupport.ShareCallback() {
                @Override public void onResult(String channel, int rCode) {
                  // The reply status is always CODE_SUCCESS; the channel and the share result code
                  // carry the outcome.
                  JsResponse response = JsResponse.create(request.getCallbackId(),
                      CODE_SUCCESS);
                  response.put("channel", channel);
                  response.put("status", rCode);
                  callback.onResult(response);
                }
              });
        }
      });
    }

  }

  @JsRequestHandler(name = "pay", description = "本地支付")
  private class PayHandler extends PayRequestHandler {
    private JsCall.Callback callback;
    private String callbackId;

    @Override public void pay(final String payInfo, String callbackId, JsCall.Callback callback) {
      this.callback = callback;
      this.callbackId = callbackId;
      runOnUiThread(new Runnable() {
        @Override public void run() {
          // The result comes back through onActivityResult and reaches onPayResult only when its
          // request code equals PayLauncher.REQUEST_PAY.
          PayLauncher.start(WebActivity.this, payInfo);
        }
      });
    }

    public void onPayResult(int requestCode, int resultCode, Intent data) {
      // A missing result intent counts as cancelled, giving code 1 and the cancel message. An
      // intent without a code extra also gives 1, and one without a message extra gives null.
      int code = data == null ? 1 : data.getIntExtra("code", 1);
      String message = data == null ? "支付取消" : data.getStringExtra("message");
      if (callback != null) {
        // The status is always CODE_SUCCESS; code and message carry the payment outcome.
        JsResponse response = JsResponse.create(callbackId, CODE_SUCCESS);
        response.put("code", code);
        response.put("message", message);
        callback.onResult(response);
      }
    }
  }

  /**
   * Fluent way to build the same intent as createIntent; title defaults to an empty string and url
   * to null.
   */
  public static class Builder {
    private Context context;
    private String url;
    private String title = "";

    public Builder(Context context) {
      this.context = context;
    }

    public Builder setUrl(String url) {
      this.url = url;
      return this;
    }

    public Builder setTitle(String title) {
      this.title = title;
      return this;
    }

    public Intent buildIntent() {
      return createIntent(this);
    }

    public void start() {
      context.startActivity(createIntent(this));
    }
  }
}
