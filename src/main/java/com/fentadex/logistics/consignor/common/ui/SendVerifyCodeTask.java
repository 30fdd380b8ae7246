/*
 * Requests an SMS login code for a phone number in the background. On success it enables the voice
 * option, restarts the activity's countdown at 120 and confirms the sending; a ResultCodeException
 * of -10 reports the number as unregistered, and any other exception is rethrown. A null or false
 * result without an exception reloads config when the base task recorded an algorithm-invalidation
 * exception, and otherwise shows the generic failure alert that onError also shows.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.app.Activity;

import app.consignor.api.UserService;
import app.util4.UiUtils;
import task.AsyncTaskWithDialog;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.framework.exception.ResultCodeException;
import com.fentadex.logistics.solibs.Buddha;

class SendVerifyCodeTask extends AsyncTaskWithDialog {
    final LoginVerifyActivity activity;
    final String phone;

    SendVerifyCodeTask(LoginVerifyActivity activity, Activity context, int loadingTip, int failTip,
            boolean showFailToast, boolean showProgress, boolean cancelable, String phone) {
        super(context, loadingTip, failTip, showFailToast, showProgress, cancelable);
        this.activity = activity;
        this.phone = phone;
    }

    protected Boolean sendCode() throws Exception {
        return UserService.getInstance().sendLoginCode(phone);
    }

    @Override
    protected void onResult(Exception e, Object o) throws Exception {
        onResult(e, (Boolean) o);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return sendCode();
    }

    protected void onResult(Exception e, Boolean data) throws Exception {
        // Success also requires a null exception, so an exception paired with a true result takes
        // the error path.
        if (e == null && data != null && data) {
            activity.voiceEnabled = true;
            activity.countdown = 120;
            activity.updateCountdown();

            UiUtils.showAlertDialog("短信码获取成功，验证码短信正在发送到您的手机上！", activity);
        }
        else if (e != null) {
            if (!(e instanceof ResultCodeException)) {
                throw e;
            }
            ResultCodeException rce = (ResultCodeException) e;
            int resultCode = rce.getResultErrorCode();
            switch (resultCode) {
            case -10:
                UiUtils.showAlertDialog("此手机号码尚未注册畅行宝，请先注册再登录！", activity);
                break;
            default:
                throw e;
            }
        }
        else {
            // This checks the exception field kept by the base task, not the e argument, which is
            // null on this branch.
            if (this.exception instanceof Buddha.AlgorithmInvalidateException) {
                activity.loadConfig();
            }
            else {
                UiUtils.showAlertMessage(R.string.get_verify_code_fail, activity);
            }
        }
    }

    @Override
    protected void onError(Exception e) {
        UiUtils.showAlertMessage(R.string.get_verify_code_fail, activity);
    }
}
