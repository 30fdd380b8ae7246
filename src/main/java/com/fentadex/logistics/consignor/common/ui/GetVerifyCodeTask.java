/*
 * Requests a registration SMS code for the given phone in the background and updates the register
 * screen from the answer. On success it turns on the voice layout and starts the resend countdown,
 * then shows a confirmation dialog. An AlgorithmInvalidateException sends the screen back through
 * loadConfig. A false or null answer with no error shows the get_verify_code_fail message.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.app.Activity;

import app.consignor.api.UserService;
import task.AsyncTaskWithDialog;
import app.util4.UiUtils;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.solibs.Buddha;

class GetVerifyCodeTask extends AsyncTaskWithDialog {
    final RegisterFirstActivtiy registerActivity;
    final String phone;

    GetVerifyCodeTask(RegisterFirstActivtiy registerActivity, Activity activity, int loadingTip, int failTip, boolean showFailToast, boolean showProgress, boolean cancelable, String phone) {
        super(activity, loadingTip, failTip, showFailToast, showProgress, cancelable);
        this.registerActivity = registerActivity;
        this.phone = phone;
    }

    @Override
    protected void onResult(Exception error, Object result) throws Exception {
        this.handleVerifyResult(error, ((Boolean) result));
    }

    @Override
    protected Object doInBackground() throws Exception {
        return this.requestVerifyCode();
    }

    protected Boolean requestVerifyCode() throws Exception {
        return UserService.getInstance().sendRegisterCode(this.phone);
    }

    protected void handleVerifyResult(Exception error, Boolean success) throws Exception {
        // Success needs no error and a non-null true answer. voiceLayoutEnabled and countdown are
        // set before updateCountdownState, so that call sees the new values.
        if(error == null && success != null && success.booleanValue()) {
            this.registerActivity.voiceLayoutEnabled = true;
            // start the 120-second resend countdown
            this.registerActivity.countdown = 120;
            this.registerActivity.updateCountdownState();
            UiUtils.showAlertDialog("短信码获取成功，验证码短信正在发送到您的手机上！（五分钟内有效）", this.registerActivity);
        }
        else if(error != null) {
            // Buddha.AlgorithmInvalidateException leads to loadConfig instead of an error
            // message. Any other exception is rethrown to the task base.
            if(!(error instanceof Buddha.AlgorithmInvalidateException)) {
                throw error;
            }

            this.registerActivity.loadConfig();
        }
        else {
            // A false or null answer with no error gets the same message that onError shows.
            UiUtils.showAlertMessage(R.string.get_verify_code_fail, this.registerActivity);
        }
    }

    @Override
    protected void onError(Exception error) {
        // The background step failed outright, so the screen shows the plain get-code failure
        // message.
        UiUtils.showAlertMessage(R.string.get_verify_code_fail, this.registerActivity);
    }
}
