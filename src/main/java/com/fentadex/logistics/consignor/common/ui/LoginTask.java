/*
 * Logs in in the background with the account and verification code held by LoginVerifyActivity.
 * The generic onResult casts doInBackground's Boolean for the typed overload. A true result enters
 * the main tabs; a ResultCodeException with a listed code becomes a dialog, and anything else is
 * rethrown. onError toasts the login-failure text followed by the exception message.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.app.Activity;

import api.VersionApi;
import app.consignor.api.UserService;
import app.util4.UiUtils;
import task.ResultAsyncTask;
import com.fentadex.logistics.consignor.LogisticsConsignorApplication;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.framework.exception.ResultCodeException;

class LoginTask extends ResultAsyncTask {
    final LoginVerifyActivity activity;

    LoginTask(LoginVerifyActivity activity, Activity context, int loadingTip, int failTip,
            boolean showFailToast, boolean showProgress, boolean cancelable) {
        super(context, loadingTip, failTip, showFailToast, showProgress, cancelable);
        this.activity = activity;
    }

    /**
     * The activity's account and verification code are read when the task runs, so they must be
     * set before it executes; the third argument is passed as an empty string.
     */
    protected Boolean login() throws Exception {
        return UserService.getInstance().login(activity, activity.account, "", activity.verifyCode,
                VersionApi.getVersionCode(), false);
    }

    @Override
    protected void onResult(Exception e, Object o) throws Exception {
        // The cast holds because login, the only source of doInBackground's value, returns a
        // Boolean or null.
        onResult(e, (Boolean) o);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return login();
    }

    protected void onResult(Exception e, Boolean data) throws Exception {
        // Data is checked first, so a true result wins even if an exception is also present; a
        // null or false result with no exception falls through and does nothing.
        if (data != null && data.equals(true)) {
            activity.enterMainTabs();
        }
        else if (e != null) {
            if (e instanceof ResultCodeException) {
                ResultCodeException rce = (ResultCodeException) e;
                int resultCode = rce.getResultErrorCode();

                String errMsg = "";
                switch (resultCode) {
                case -22:
                    activity.showDriverAppDialog();
                    break;
                case -10:
                    errMsg = "用户不存在！如您尚未注册，请先注册再登录。";
                    // Every message case starts from built-in text and swaps in the server's
                    // message when the exception carries one; a -3 with server info shows the
                    // server text, not the wrong-code text.
                    if (rce.hasServerInfo()) {
                        errMsg = rce.getServerErrorMsg();
                    }
                    UiUtils.showAlertDialog(errMsg, activity);
                    break;
                case -8:
                    errMsg = "请先点击获取验证码，收到短信后，输入短信验证码，再登录！";
                    if (rce.hasServerInfo()) {
                        errMsg = rce.getServerErrorMsg();
                    }
                    UiUtils.showAlertDialog(errMsg, activity);
                    break;
                case -4:
                    errMsg = "验证码超时失效，请重新获取验证码！";
                    if (rce.hasServerInfo()) {
                        errMsg = rce.getServerErrorMsg();
                    }
                    UiUtils.showAlertDialog(errMsg, activity);
                    break;
                case -3:
                    errMsg = "验证码错误!";
                    if (rce.hasServerInfo()) {
                        errMsg = rce.getServerErrorMsg();
                    }
                    UiUtils.showAlertDialog(errMsg, activity);
                    break;
                case -200:
                    errMsg = LogisticsConsignorApplication.getInstance().getString(R.string.login_fail_black_list);
                    if (rce.hasServerInfo()) {
                        errMsg = rce.getServerErrorMsg();
                    }
                    UiUtils.showAlertDialog(errMsg, activity);
                    break;
                // Unlisted result codes, like non-result-code exceptions below, are rethrown to
                // whoever invoked onResult.
                default:
                    throw e;
                }
            }
            else {
                throw e;
            }
        }
    }

    @Override
    protected void onError(Exception e) {
        String msg = activity.getString(R.string.login_fail) + "[信息" + e.getMessage() + "]";
        UiUtils.showToast(activity.getBaseContext(), msg);
    }
}
