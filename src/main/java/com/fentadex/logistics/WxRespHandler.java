/*
 * Turns WeChat SDK responses into outcomes. Pay responses map the error code to success or to a
 * failure message for WxPayHelper.notifyPayResult, preferring the SDK's errStr over a built-in
 * text. Other responses show a toast from string resources and finish the helper's shared
 * activity. Requests are received and ignored.
 */
package com.fentadex.logistics;

import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import com.fentadex.logistics.consignor.R;

class WxRespHandler implements IWXAPIEventHandler {
	final WxPayHelper helper;

	WxRespHandler(WxPayHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only pay commands reach the payment callback.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			// 支付请求
			switch (resp.errCode) {
				// Success carries an empty message, which notifyPayResult does not pass on.
				case BaseResp.ErrCode.ERR_OK:
					helper.notifyPayResult(true, "");
					break;
				// Each failure case uses errStr when the SDK supplied one and a fixed message
				// otherwise; codes not listed report nothing, so the callback is not called for
				// them.
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					if (TextUtils.isEmpty(resp.errStr)) {
						helper.notifyPayResult(false, "用户取消支付");
					} else {
						helper.notifyPayResult(false, resp.errStr);
					}
					break;
				case BaseResp.ErrCode.ERR_COMM:
					if (TextUtils.isEmpty(resp.errStr)) {
						helper.notifyPayResult(false, "未知错误！");
					} else {
						helper.notifyPayResult(false, resp.errStr);
					}
					break;
				case BaseResp.ErrCode.ERR_SENT_FAILED:
					if (TextUtils.isEmpty(resp.errStr)) {
						helper.notifyPayResult(false, "发送请求失败！");
					} else {
						helper.notifyPayResult(false, resp.errStr);
					}
					break;
				case BaseResp.ErrCode.ERR_AUTH_DENIED:
					if (TextUtils.isEmpty(resp.errStr)) {
						helper.notifyPayResult(false, "操作失败，认证被拒绝！");
					} else {
						helper.notifyPayResult(false, resp.errStr);
					}
					break;
				case BaseResp.ErrCode.ERR_UNSUPPORT:
					if (TextUtils.isEmpty(resp.errStr)) {
						helper.notifyPayResult(false, "用户微信客户端不支持操作，请升级微信客户端！");
					} else {
						helper.notifyPayResult(false, resp.errStr);
					}
					break;
			}
		} else {// 其他请求
			// The 0 is a placeholder; every branch below, default included, assigns a string
			// resource.
			int stringId = 0;
			switch (resp.errCode) {
				case BaseResp.ErrCode.ERR_OK:
					stringId = R.string.errcode_success;
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					stringId = R.string.errcode_cancel;
					break;
				case BaseResp.ErrCode.ERR_AUTH_DENIED:
					stringId = R.string.errcode_deny;
					break;
				default:
					stringId = R.string.errcode_unknown;
					break;
			}

			// Reads the static activity through the helper; the screen is finished right after the
			// toast is queued, for every non-pay response.
			Toast.makeText(helper.activity, stringId, Toast.LENGTH_LONG).show();
			helper.activity.finish();
		}

	}

	@Override
	public void onReq(BaseReq req) {
		// Every request type falls to the empty default, so requests are accepted and ignored.
		switch (req.getType()) {
			default:
				break;
		}
	}

}
