/*
 * Sends the phone and SMS code for registration in the background and routes the answer back to
 * the register screen. On success it clears the session, marks the app as registered in AppPrefs
 * and opens the third register step, in that order. A ResultCodeException is shown as the server's
 * message when it has one; otherwise its code is mapped to a fixed dialog. Other exceptions and
 * unmapped codes are rethrown to the task base, and a false or null answer with no error shows
 * register_fail.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.app.Activity;

import app.consignor.api.UserService;
import app.model.AppPrefs;
import task.AsyncTaskWithDialog;
import app.util4.UiUtils;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.framework.exception.ResultCodeException;

class RegisterTask extends AsyncTaskWithDialog {
    final RegisterFirstActivtiy registerActivity;
    final String phone;
    final String code;

    RegisterTask(RegisterFirstActivtiy registerActivity, Activity activity, int loadingTip, int failTip, boolean showFailToast, boolean showProgress, boolean cancelable, String phone, String code) {
        super(activity, loadingTip, failTip, showFailToast, showProgress, cancelable);
        this.registerActivity = registerActivity;
        this.phone = phone;
        this.code = code;
    }

    @Override
    protected void onResult(Exception error, Object result) throws Exception {
        this.handleRegisterResult(error, ((Boolean) result));
    }

    @Override
    protected Object doInBackground() throws Exception {
        return this.requestRegister();
    }

    @Override
    protected void onError(Exception error) {
        UiUtils.showAlertMessage(R.string.register_fail, this.registerActivity);
    }

    protected Boolean requestRegister() throws Exception {
        // getVersionCode() and userType are read from the activity when doInBackground runs, not
        // when the task is built. They are passed along with 6 to UserService.register.
        return UserService.getInstance().register(this.registerActivity.getBaseContext(), this.phone, this.code, 6, this.registerActivity.getVersionCode(), this.registerActivity.userType);
    }

    protected void handleRegisterResult(Exception error, Boolean success) throws Exception {
        // Success needs both no error and a non-null true answer. A true answer that arrives with
        // an error goes down the error branch instead.
        if(error == null && success != null && success.booleanValue()) {
            this.registerActivity.clearSession();
            AppPrefs.setRegistered(this.registerActivity.getBaseContext(), true);
            this.registerActivity.openRegisterThird();
        }
        else if(error != null) {
            if(!(error instanceof ResultCodeException)) {
                throw error;
            }

            ResultCodeException resultException = (ResultCodeException)error;
            // Server text wins over the code table: when hasServerInfo is true, getServerErrorMsg
            // is shown and the result code is never checked.
            if(resultException.hasServerInfo()) {
                UiUtils.showAlertDialog(resultException.getServerErrorMsg(), this.registerActivity);
            }
            else {
                // Codes -8, -2, -3, -4 and -5 each map to a fixed dialog. For example, -3 reports
                // a wrong code and -4 reports that the code expired after five minutes.
                switch(resultException.getResultErrorCode()) {
                    case -8: {
                        UiUtils.showAlertDialog("请先点击获取验证码，收到短信后，输入短信验证码，再注册！", this.registerActivity);
                        break;
                    }
                    case -2: {
                        UiUtils.showAlertDialog("该手机号码已注册!", this.registerActivity);
                        break;
                    }
                    case -3: {
                        UiUtils.showAlertDialog("验证码错误!", this.registerActivity);
                        break;
                    }
                    case -4: {
                        UiUtils.showAlertDialog("验证码超时失效（5分钟内有效），请重新获取验证码！", this.registerActivity);
                        break;
                    }
                    case -5: {
                        UiUtils.showAlertDialog("手机号码格式不正确！", this.registerActivity);
                        break;
                    }
                    // Any other code, such as -1, is not shown here. It is rethrown so the task
                    // base handles it.
                    default: {
                        throw error;
                    }
                }
            }
        }
        else {
            // A false or null answer with no error shows the same register_fail message that
            // onError uses.
            UiUtils.showAlertMessage(R.string.register_fail, this.registerActivity);
        }
    }
}
