/*
 * Fetches share content for a scene from the server while showing a loading view, then hands it to
 * ShareDispatcher. onCreate finishes at once if ShareManager isn't ready or the scene extra is
 * missing or negative. Otherwise it enqueues a ShareApi call whose callback finishes the activity
 * on an HTTP error, a business error or an empty list. The share callback records each outcome
 * with ShareRecorder and StatTracker, labelling scenes 1 and 2 as auth channels, then finishes.
 * onStop cancels a pending call and finishes, so the activity ends once it leaves the screen.
 */
package com.fentadex.logistics.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.lib.xiwei.common.statistics.StatEvent;
import com.lib.xiwei.common.statistics.StatTracker;
import com.fentadex.logistics.restful.share.ShareApi;
import com.fentadex.logistics.restful.share.ShareRecorder;
import com.fentadex.logistics.restful.share.ShareScene;
import com.fentadex.ymm.widget.LoadingView;
import com.lorvonix.lib.commonbusiness.ymmbase.network.ErrorReporter;
import sharing.ShareDispatcher;
import com.fentadex.logistics.consignor.R;
import retrofit2.Call;
import retrofit2.Response;
import com.lorvonix.lib.commonbusiness.ymmbase.network.ResponseCallback;
import share.ShareCallback;
import share.ShareError;
import share.ShareInfo;
import share.ShareManager;

import java.util.List;

public class ShareActivity extends Activity implements ShareScene {
    public static final String EXTRA_SCENE = "arg_scene";

    private LoadingView loadingView;
    /**
     * -1 marks "no scene"; the intent default is the same value, so a missing extra is caught by
     * the negative check.
     */
    private int scene = -1;
    private Call<ShareApi.ShareResult> shareCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        loadingView = (LoadingView) findViewById(R.id.loading);
        loadingView.startLoading();

        // This check runs before the scene is read, so an unready ShareManager ends the screen
        // regardless of the extra.
        if (!ShareManager.getInstance().isReady()) {
            finish();
            return;
        }

        scene = getIntent().getIntExtra(EXTRA_SCENE, -1);
        if (scene < 0) {
            finish();
            return;
        }

        shareCall = ShareApi.getInstance()
                .shareInfo(new ShareApi.ShareRequest(scene));
        // The call runs asynchronously; the callbacks below use the scene field set just above.
        shareCall.enqueue(responseCallback);
    }

    private ResponseCallback<ShareApi.ShareResult> responseCallback = new ResponseCallback<ShareApi.ShareResult>() {
        @Override
        public void onResponse(Call<ShareApi.ShareResult> call, Response<ShareApi.ShareResult> response) {
            loadingView.stopLoading();
            // isSuccessful is false for a non-2xx HTTP status, and the toast then shows that
            // status message.
            if (!response.isSuccessful()) {
                Toast.makeText(ShareActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            // A 2xx reply can still carry an application-level failure, shown with its error
            // message.
            if (!response.body().isSuccess()) {
                Toast.makeText(ShareActivity.this, response.body().getErrorMsg(), Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            List<ShareInfo> shareInfos = response.body().getShareInfoList();
            // An empty list finishes silently, without a toast.
            if (shareInfos.size() == 0) {
                finish();
                return;
            }
            ShareDispatcher.getInstance().dispatch(scene, ShareActivity.this, shareInfos, shareCallback);

        }

        @Override
        public void onFailure(Call<ShareApi.ShareResult> call, Throwable throwable) {
            // The cancel issued in onStop arrives here as a failure. It returns without touching
            // the view or reporting, since the activity is already finishing.
            if (call.isCanceled()) {
                return;
            }
            loadingView.stopLoading();
            ErrorReporter.get(ShareActivity.this).report(throwable);
            finish();
        }
    };

    private ShareCallback shareCallback = new ShareCallback() {
        @Override
        public void onShared(ShareInfo shareInfo, int channel) {
            ShareRecorder.record(scene, channel, true, 0);
            // The element name splits scenes 1 and 2, which VerifyShareActivity starts, from all
            // other scenes; status 1 marks success.
            StatTracker.getInstance().track(new StatEvent().tap().page("share").element((scene == 1 || scene == 2) ? "shareAuthChannel" : "shareOthesChannel").param("status", 1).param("shareChannel", channelName(channel)));
            finish();
        }

        @Override
        public void onShareFailed(ShareInfo shareInfo, ShareError error) {
            // Error code 104 alone gets a toast telling the user to check the WeChat version;
            // every failure is recorded with status 0.
            if (error.getCode() == 104) {
                Toast.makeText(ShareActivity.this, "微信没有回应，请检查微信版本。", Toast.LENGTH_SHORT).show();
            }
            ShareRecorder.record(scene, error.getChannel(), false, 0);
            StatTracker.getInstance().track(new StatEvent().tap().page("share").element((scene == 1 || scene == 2) ? "shareAuthChannel" : "shareOthesChannel").param("status", 0).param("shareChannel", channelName(error.getChannel())));
            finish();
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen cancels any request still in flight and closes the activity, so a
        // share is never resumed later.
        if (shareCall != null) {
            shareCall.cancel();
        }
        finish();
    }

    /**
     * Maps channel codes to tracking labels: for example 2 gives "wechatFriend", and any unlisted
     * code such as 5 gives "other".
     */
    private String channelName(int channel) {
        switch (channel) {
            case 1:
                return "wechat";
            case 2:
                return "wechatFriend";
            case 3:
                return "sms";
            case 4:
                return "QQ";
            default:
                return "other";
        }
    }

}
