/*
 * Refresh job for VerifyCodeDialog. It fetches a new code map for the stored captcha id through
 * ConsignorApi. On the result, it writes the new code and image into the dialog, redraws the image
 * and empties the input.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;

import task.ActivityAsyncTask;
import app.consignor.api.ConsignorApi;
import app.util2.UiHelper;

class VerifyCodeLoadTask extends ActivityAsyncTask {
    final VerifyCodeDialog dialog;
    final String captchaId;

    VerifyCodeLoadTask(VerifyCodeDialog dialog, Activity activity, String captchaId) {
        super(activity);
        this.dialog = dialog;
        this.captchaId = captchaId;
    }

    @Override
    protected void onResult(Exception exception, Object result) throws Exception {
        // The result is cast to HashMap before it is handled.
        handleVerifyCode(exception, (HashMap) result);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return fetchVerifyCode();
    }

    protected HashMap fetchVerifyCode() throws Exception {
        return ConsignorApi.getInstance().getVerifyCode(dialog.getContext(), captchaId);
    }

    protected void handleVerifyCode(Exception e, HashMap entry) throws Exception {
        // Updates only when verifyCode and verifyCodeImage are both non-empty. A null map or a
        // missing key leaves the old code in force, so OK still checks against it.
        if (entry != null) {
            String verifyCodeVal = (String) entry.get("verifyCode");
            String verifyCodeImageVal = (String) entry.get("verifyCodeImage");
            if (!TextUtils.isEmpty(verifyCodeVal) && !TextUtils.isEmpty(verifyCodeImageVal)) {
                dialog.verifyCode = verifyCodeVal;
                dialog.verifyCodeImage = verifyCodeImageVal;
                dialog.showVerifyImage(dialog.verifyCodeImage);
                dialog.codeInput.setText("");
            }
        }
    }

    @Override
    protected void onError(Exception error) {
        // The failure toast is shown on the dialog's stored activity.
        UiHelper.showToastText(dialog.activity, "获取验证码失败！");
    }
}
