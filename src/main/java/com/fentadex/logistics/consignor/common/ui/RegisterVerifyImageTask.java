/*
 * Fetches an image verification code for a phone number before registration and picks the next
 * step. When the server returns both a code and an image, the activity shows a confirmation dialog
 * with them; when either is empty, or the request fails with result code 0, the activity sends the
 * registration code directly. Other failures are rethrown.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.app.Activity;
import android.text.TextUtils;

import app.consignor.api.ConsignorApi;
import com.fentadex.logistics.consignor.framework.exception.ResultCodeException;
import app.task.LoadingProgressTask;

import java.util.HashMap;

class RegisterVerifyImageTask extends LoadingProgressTask {
	final RegisterFirstActivtiy activity;
	final String phone;

	RegisterVerifyImageTask(RegisterFirstActivtiy activity,
			Activity context, String phone) {
		super(context);
		this.activity = activity;
		this.phone = phone;
	}

	protected HashMap fetchVerifyImage() throws Exception {
		return ConsignorApi.getInstance().getVerifyCode(activity,
				phone);
	}

	@Override
	protected Object doBackgroudJob() throws Exception {
		return fetchVerifyImage();
	}

	@Override
	protected void doPostJob(Exception e, Object o) throws Exception {
		onResult(e, (HashMap) o);
	}

	@Override
	protected void dealUnhandleException(Exception e) {

	}

	protected void onResult(Exception e, final HashMap data) throws Exception {
		if (e != null) {
			if (e instanceof ResultCodeException) {
				ResultCodeException rce = (ResultCodeException) e;
				int resultCode = rce.getResultErrorCode();
				switch (resultCode) {
				// Result code 0 sends the code without an image step; execution then continues to
				// the data check below.
				case 0:
					activity.sendRegisterCode(phone);
					break;
				default:
					throw e;
				}
			}
			else {
				throw e;
			}
		}
		// Both strings must be non-empty; TextUtils.isEmpty treats null as empty, so a missing key
		// also leads to the direct send.
		if (data != null) {
			String verifyCode = (String) data.get("verifyCode");
			String verifyCodeImage = (String) data.get("verifyCodeImage");
			if (TextUtils.isEmpty(verifyCode)
					|| TextUtils.isEmpty(verifyCodeImage)) {
				activity.sendRegisterCode(phone);
				return;
			}
			activity.showConfirmDialog(verifyCodeImage, verifyCode, phone);
		}
	}
}
