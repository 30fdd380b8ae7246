/*
 * Sends the ID number, name and avatar through UserService.updateAvatar, then moves the
 * registration flow on or explains the failure. On a true result the screen finishes if it was
 * opened from main, otherwise it goes to the fourth step. Codes -12, -16 and -15 show the server's
 * message when present and a local string otherwise; other errors are rethrown.
 */
package com.fentadex.logistics.consignor.uis;

import android.app.Activity;
import android.graphics.Bitmap;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.framework.exception.ResultCodeException;

import app.consignor.api.UserService;
import task.AsyncTaskWithDialog;
import app.util4.UiUtils;

class RegisterAuthenticateTask extends AsyncTaskWithDialog
{
    final RegisterThirdActivity activity;

    /**
     * Fixed at construction, so later edits on the screen do not change what this task sends.
     */
    final String idNumber;

    final String name;

    final Bitmap avatar;

    RegisterAuthenticateTask(RegisterThirdActivity a, Activity owner,
            int msgResId, int titleResId, boolean canCancel,
            boolean showDialog, boolean forceDismiss, String u, String n,
            Bitmap avat)
    {
        super(owner, msgResId, titleResId, canCancel, showDialog,
                forceDismiss);
        activity = a;
        idNumber = u;
        name = n;
        avatar = avat;
    }

    protected Boolean requestAuth() throws Exception
    {
        return UserService.getInstance().updateAvatar(activity, idNumber,
                name, avatar);
    }

    @Override
    protected Object doInBackground() throws Exception
    {
        return requestAuth();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onResult(Exception e, Object result) throws Exception
    {
        handleResult(e, (Boolean) result);
    }

    protected void handleResult(Exception e, Boolean result)
            throws Exception
    {
        // e is tested first, so the Boolean is unboxed only after a call that did not throw.
        if (e == null && result.booleanValue())
        {
            if (activity.fromMain)
            {
                activity.finish();
            }
            else
            {
                activity.gotoRegisterForth();
            }
        }
        else if (!(e instanceof ResultCodeException))
        {
            // Exceptions that are not ResultCodeException are rethrown.
            throw e;
        }
        else
        {
            ResultCodeException rce = (ResultCodeException) e;
            // The three known codes follow one pattern: server text through showAlertDialog when
            // hasServerInfo is true, else a fixed string resource through showAlertMessage.
            if (rce.getResultErrorCode() == -12)
            {
                // 今天请求次数过多
                if (rce.hasServerInfo())
                {
                    // 显示服务端返回的具体提示
                    UiUtils.showAlertDialog(rce.getServerErrorMsg(),
                            activity);
                }
                else
                {
                    UiUtils.showAlertMessage(R.string.request_too_much_today,
                            activity);
                }
            }
            else if (rce.getResultErrorCode() == -16)
            {
                if (rce.hasServerInfo())
                {
                    // 显示服务端返回的具体提示
                    UiUtils.showAlertDialog(rce.getServerErrorMsg(),
                            activity);
                }
                else
                {
                    // Without server info, -16 falls back to the authencate_fail_exist string.
                    UiUtils.showAlertMessage(R.string.authencate_fail_exist,
                            activity);
                }
            }
            else if (rce.getResultErrorCode() == -15)
            {
                if (rce.hasServerInfo())
                {
                    // 显示服务端返回的具体提示
                    UiUtils.showAlertDialog(rce.getServerErrorMsg(),
                            activity);
                }
                else
                {
                    // Without server info, -15 falls back to the authencate_fail_wrong string.
                    UiUtils.showAlertMessage(R.string.authencate_fail_wrong,
                            activity);
                }
            }
            else
            {
                // 其他错误，直接透传出去，不予处理
                throw e;
            }
        }
    }

    @Override
    protected void onError(Exception e)
    {
        // Any error that reaches onError gets the same generic authentication-failure alert.
        UiUtils.showAlertMessage(R.string.register_authenticate_fail,
                activity);
    }
}
