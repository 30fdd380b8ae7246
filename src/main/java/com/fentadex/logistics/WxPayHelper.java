/*
 * Drives one WeChat payment through the SDK. register creates and registers the API and listens
 * for the refresh broadcast. pay turns a PayInfo into a PayReq and sends it, and responses come
 * back through handleResp or the intent methods into WxRespHandler. That handler reports through
 * notifyPayResult to the caller's PayCallback. register must run before pay, the intent methods or
 * isWxAvailable can use the API.
 */
package com.fentadex.logistics;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WxPayHelper {
	protected static final String TAG = "WXPayHelper";
	/**
	 * Registered for the refresh action in register and removed in unregister.
	 */
	private BroadcastReceiver refreshReceiver = new AppRegister();
	/**
	 * Bound to this helper so that pay responses reach notifyPayResult.
	 */
	private IWXAPIEventHandler eventHandler = new WxRespHandler(this);

	private IWXAPI api = null;


	/**
	 * Static, so it holds the callback of the most recent pay call across all helpers.
	 */
	private static WxPayHelper.PayCallback callback = null;

	/**
	 * Static and package-visible; WxRespHandler reads it to show toasts and to finish the screen.
	 */
	static Activity activity = null;


	public WxPayHelper(Activity activity) {
		// Replaces the shared activity set by any earlier helper.
		WxPayHelper.activity = activity;
	}

	public void onNewIntent(Intent intent) {
		dispatchIntent(intent);
	}

	public void onActivityIntent(Intent intent) {
		dispatchIntent(intent);
	}

	private boolean dispatchIntent(Intent intent) {
		// api is set only by register, so this needs register first; both public callers discard
		// the returned flag.
		return api.handleIntent(intent, eventHandler);
	}

	/**
	 * 注册微信支付
	 */
	public void register() {
		// Without an activity nothing is registered and api stays null.
		if (activity != null) {

			api = WXAPIFactory.createWXAPI(activity, WxSdkConfig.appId, false);
			// 将该app注册到微信
			api.registerApp(WxSdkConfig.appId);

			IntentFilter filter = new IntentFilter();
			filter.addAction("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
			// The receiver is registered on this activity, so unregister must remove it through
			// the same activity.
			activity.registerReceiver(refreshReceiver, filter);
		}
	}

	/**
	 * 注销微信支付
	 *
	 */
	public void unregister() {
		// Removal is tried only once api exists, which happens only after a register that had an
		// activity; the catch absorbs a receiver that is no longer registered.
		if (activity != null && api != null) {
			try {
				activity.unregisterReceiver(refreshReceiver);
			} catch (IllegalArgumentException e) {
				// receiver was not registered
			}
		}
		// Unregistering also finishes a still-running activity and clears the shared reference; an
		// activity that is already finishing stays referenced.
		if (activity != null && !activity.isFinishing()) {
			activity.finish();
			activity = null;
		}

		if (api != null) {
			api.unregisterApp();
		}
	}

	/**
	 * 支付
	 */
	public void pay(PayInfo payInfo, WxPayHelper.PayCallback callback) {
		// Stored statically before sending, because the response arrives later through handleResp
		// or the intent methods.
		WxPayHelper.callback = callback;
		PayReq req = new PayReq();

		req.appId = WxSdkConfig.appId;
		req.partnerId = payInfo.getPartnerId();
		req.prepayId = payInfo.getPrepayId();
		req.nonceStr = payInfo.getNonceStr();
		// Appending an empty string leaves a string unchanged, but a stored null would become the
		// text null.
		req.timeStamp = payInfo.getTimeStamp() + "";
		req.packageValue = payInfo.getPackageValue();
		req.sign = payInfo.getSign();
		req.extData = payInfo.getExtData();

		// The toast needs an activity context and is skipped without one.
		if (activity != null) {
			Toast.makeText(activity, "正在调起支付", Toast.LENGTH_SHORT).show();
		}
		api.sendReq(req);
	}

	/**
	 * 检测微信是否存在
	 */
	public boolean isWxAvailable() {
		// 两项检测都会调用
		return this.api != null && (this.api.isWXAppInstalled()
				& this.api.isWXAppSupportAPI());
	}

	/**
	 * Entry points for code that receives SDK callbacks itself; both forward to WxRespHandler.
	 */
	public void handleResp(BaseResp resp) {
		if (eventHandler != null) {
			eventHandler.onResp(resp);
		}
	}

	public void handleReq(BaseReq req) {
		if (eventHandler != null) {
			eventHandler.onReq(req);
		}
	}

	/**
	 * Does nothing without a callback; isSuccess picks the PayCallback method, and errMsg is
	 * passed only on failure.
	 */
	protected void notifyPayResult(boolean isSuccess, String errMsg) {
		if (callback != null) {
			if (isSuccess) {
				callback.onPaySuccess();
			} else {
				callback.onPayFail(errMsg);
			}
		}
	}

	/**
	 * Implemented by the payer; notifyPayResult calls exactly one of these per reported response.
	 */
	public interface PayCallback {

		public void onPaySuccess();

		public void onPayFail(String errMsg);
	}
}
