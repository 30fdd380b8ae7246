/*
 * Routes SDK responses back into the app. An Activity creates a WXBridge and passes incoming
 * Intents to handleIntent, and eventHandler turns each response into a result for the static
 * PayCallback or into a toast. For pay responses, each listed error code maps to success, failure
 * or cancel, and the SDK's errStr is preferred over a built-in default message. The hosting
 * activity is then closed only when it is WXPayEntryActivity. Any other response shows a toast and
 * finishes the activity. The callback is static, so it is shared by every instance and must be set
 * before the response arrives.
 */
package com.fentadex.logistics;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import com.fentadex.logistics.consignor.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class WXBridge {

    /**
     * Result codes given to notifyResult; it acts only on these three values and ignores any other
     * code.
     */
    private static final int RESULT_SUCCESS = 1;
    private static final int RESULT_FAILURE = 2;
    private static final int RESULT_CANCEL = 3;

    /**
     * Static so that a callback registered through setCallback reaches whichever bridge instance
     * receives the response; it stays set until it is replaced.
     */
    private static PayCallback callback;

    private WXApiManager wxApi;
    private Activity activity;

    /**
     * Receives the responses that wxApi dispatches from handleIntent; onResp does all the work.
     */
    private IWXAPIEventHandler eventHandler = new IWXAPIEventHandler() {

        @Override
        public void onResp(BaseResp resp) {

            // 5: pay response
            if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {

                // An errCode not listed here sends no notification, but the closing step below
                // still runs.
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        notifyResult((RESULT_SUCCESS), "");
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        if (TextUtils.isEmpty(resp.errStr)) {
                            notifyResult(RESULT_CANCEL, "用户取消支付");
                        } else {
                            notifyResult(RESULT_CANCEL, resp.errStr);
                        }
                        break;
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        if (TextUtils.isEmpty(resp.errStr)) {
                            notifyResult(RESULT_FAILURE, "操作失败，认证被拒绝！");
                        } else {
                            notifyResult(RESULT_FAILURE, resp.errStr);
                        }
                        break;
                    case BaseResp.ErrCode.ERR_SENT_FAILED:
                        if (TextUtils.isEmpty(resp.errStr)) {
                            notifyResult(RESULT_FAILURE, "发送请求失败！");
                        } else {
                            notifyResult(RESULT_FAILURE, resp.errStr);
                        }
                        break;
                    case BaseResp.ErrCode.ERR_UNSUPPORT:
                        if (TextUtils.isEmpty(resp.errStr)) {
                            notifyResult(RESULT_FAILURE, "用户微信客户端不支持操作，请升级微信客户端！");
                        } else {
                            notifyResult(RESULT_FAILURE, resp.errStr);
                        }
                        break;
                    case BaseResp.ErrCode.ERR_COMM:
                        if (TextUtils.isEmpty(resp.errStr)) {
                            notifyResult(RESULT_FAILURE, "未知错误！");
                        } else {
                            notifyResult(RESULT_FAILURE, resp.errStr);
                        }
                        break;
                }

                // The entry activity is closed only when it is the payment screen and is not
                // already finishing. The check is by simple class name, so other hosting
                // activities stay open.
                if (activity != null) {
                    if ("WXPayEntryActivity".equals(activity.getClass().getSimpleName())) {
                        if (!activity.isFinishing()) {
                            activity.finish();
                        }
                    }
                }

            } else {

                // For responses other than pay, the error code picks a string resource. ERR_OK,
                // ERR_USER_CANCEL and ERR_AUTH_DENIED each get their own text, and every other
                // code falls back to errcode_unknown.
                int result = R.string.errcode_unknown;

                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        result = R.string.errcode_success;
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        result = R.string.errcode_cancel;
                        break;
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        result = R.string.errcode_deny;
                        break;
                    default:
                        result = R.string.errcode_unknown;
                        break;
                }

                Toast.makeText(activity, result, Toast.LENGTH_LONG).show();
                activity.finish();

            }
        }

        @Override
        public void onReq(BaseReq req) {
            switch (req.getType()) {
                default:
                    break;
            }
        }
    };

    /**
     * Keeps the hosting activity for toasts and finishing, and obtains wxApi from
     * WXApiManager.getInstance().
     */
    public WXBridge(Activity activity) {
        this.activity = activity;
        wxApi = WXApiManager.getInstance();
    }

    static void setCallback(PayCallback callback) {
        WXBridge.callback = callback;
    }

    /**
     * Responses to this intent reach eventHandler.onResp, which notifies the callback or shows a
     * toast.
     */
    public void handleIntent(Intent intent) {
        wxApi.handleIntent(intent, eventHandler);
    }

    /**
     * Does nothing when no callback is set. A cancel goes to onCancel only if the callback also
     * implements PayCancelCallback; otherwise the cancel message is delivered through onFailure.
     */
    protected void notifyResult(@PayResponse int code, String msg) {
        if (callback != null) {
            if (code == RESULT_SUCCESS) {
                callback.onSuccess();
            } else if (code == RESULT_FAILURE) {
                callback.onFailure(msg);
            } else if (code == RESULT_CANCEL) {
                if (PayCancelCallback.class.isAssignableFrom(callback.getClass())) {
                    ((PayCancelCallback) callback).onCancel(msg);
                } else {
                    callback.onFailure(msg);
                }
            }
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PayResponse {

    }
}
