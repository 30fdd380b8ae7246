package loader;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;

import com.fentadex.logistics.consignor.model.InnerAppInfo;
import com.google.gson.annotations.SerializedName;

import model.BaseResponse;
import network.ServiceFactory;
import plugin.PluginManager;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Loads the entry of one inner app (a web or plugin app the server configures under a code) on a
 * loader, reports it to the callback, and opens it.
 */
public abstract class InnerAppLoader implements LoaderManager.LoaderCallbacks<InnerAppInfo> {

    public interface Callback {
        void onInnerAppLoaded(@Nullable InnerAppInfo appInfo, String appCode);
    }

    interface Api {
        @POST("/ymm-userCenter-app/innerApp/getInnerApp")
        Call<InnerAppResponse> getInnerApp(@Body InnerAppRequest request);
    }

    static class InnerAppRequest {
        @SerializedName("code")
        String code;

        InnerAppRequest(String code) {
            this.code = code;
        }
    }

    static class InnerAppResponse extends BaseResponse {
        @SerializedName("info")
        InnerAppInfo info;
    }

    protected final Context context;
    private final String appCode;
    private LoaderManager loaderManager;
    private int loaderId;
    private Callback callback;
    private InnerAppInfo innerApp;

    protected InnerAppLoader(Context context, String appCode) {
        this.context = context.getApplicationContext();
        this.appCode = appCode;
    }

    public void attach(LoaderManager loaderManager, int loaderId, Callback callback) {
        this.loaderManager = loaderManager;
        this.loaderId = loaderId;
        this.callback = callback;
    }

    /**
     * Loads again on every call; attach must come first.
     */
    public void load() {
        loaderManager.restartLoader(loaderId, null, this);
    }

    /**
     * null until a load has found the app.
     */
    @Nullable
    public InnerAppInfo getInnerApp() {
        return innerApp;
    }

    /**
     * Does nothing until the app has been loaded.
     */
    public void open(Activity activity) {
        if (innerApp != null && activity != null) {
            PluginManager.getInstance(activity).openPlugin(innerApp.toPluginConfig(), null);
        }
    }

    @Override
    public Loader<InnerAppInfo> onCreateLoader(int id, Bundle args) {
        return new AsyncTaskLoader<InnerAppInfo>(context) {
            @Override
            protected void onStartLoading() {
                forceLoad();
            }

            @Override
            public InnerAppInfo loadInBackground() {
                try {
                    Response<InnerAppResponse> response = ServiceFactory.create(Api.class)
                            .getInnerApp(new InnerAppRequest(appCode)).execute();
                    InnerAppResponse body = response.body();
                    if (response.isSuccessful() && body != null && body.isSuccess()) {
                        return body.info;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
    }

    @Override
    public void onLoadFinished(Loader<InnerAppInfo> loader, InnerAppInfo data) {
        innerApp = data;
        if (callback != null) {
            callback.onInnerAppLoaded(data, appCode);
        }
    }

    @Override
    public void onLoaderReset(Loader<InnerAppInfo> loader) {
    }
}
