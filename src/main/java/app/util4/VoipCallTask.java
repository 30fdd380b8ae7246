/*
 * Background task that asks the server to place a VoIP call for a given key and reports back
 * through a ResultCallback. doInBackground runs requestVoipCall, and onResult casts the returned
 * value to Boolean and passes it to onVoipResult. On true, that shows a notice dialog that closes
 * when the phone starts ringing; on false, it reports failure. A server error code of -12 shows a
 * daily-limit message, and any other exception is rethrown from onResult.
 */
package app.util4;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import task.ActivityAsyncTask;
import app.consignor.api.ConsignorApi;
import com.fentadex.logistics.consignor.common.ui.widget.AlertDialog2;
import com.fentadex.logistics.consignor.framework.exception.ResultCodeException;

// VoIP呼叫任务类
final class VoipCallTask extends ActivityAsyncTask {
    final Activity activity;
    final long callId;
    final UiUtils.ResultCallback callback;

    /**
     * 构造VoIP呼叫任务
     * @param activity 调用Activity
     * @param calleeActivity 用于发起请求和显示对话框的Activity
     * @param calleeUserKey 呼叫请求的标识
     * @param callback 结果回调
     */
    VoipCallTask(Activity activity, Activity calleeActivity, long calleeUserKey, UiUtils.ResultCallback callback) {
        super(activity);
        // The second activity, not the one passed to super, is the one used for the request, the
        // telephony service and every dialog.
        this.activity = calleeActivity;
        this.callId = calleeUserKey;
        this.callback = callback;
    }

    @Override
    protected void onResult(Exception e, Object rv) throws Exception {
        onVoipResult(e, (Boolean) rv);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return requestVoipCall();
    }

    /**
     * 发起VoIP呼叫请求
     * @return 请求结果
     * @throws Exception 发起请求异常
     */
    protected Boolean requestVoipCall() throws Exception {
        return ConsignorApi.getInstance().requestVoipCall(activity, callId);
    }

    /**
     * VoIP呼叫结果处理
     * @param e 异常
     * @param value 返回值
     * @throws Exception 结果处理异常
     */
    protected void onVoipResult(Exception e, Boolean value) throws Exception {
        // A null value together with a null exception falls through both branches and does
        // nothing.
        if (value != null) {
            // equals(true) autoboxes to Boolean.TRUE, so only a true value shows the dialog; false
            // goes to onFailure.
            if (value.equals(true)) {
                // 发起VOIP呼叫成功
                // 弹出一个对话框提示用户
                AlertDialog2.AlertDialogBuilder builder = new AlertDialog2.AlertDialogBuilder(activity);
                builder.setTitle("易达通正在免费为您呼叫，请保持手机畅通!");
                builder.setPositiveButton("好的", new EmptyDialogListener(this));
                Dialog dlg = builder.create();

                // 监听通话状态，根据情况隐藏对话框
                final TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
                // The call-state listener is registered before the dialog is shown, so a ringing
                // state closes it; closing the dialog unregisters it.
                final PhoneStateListener dismisser = new CallStateDialogDismisser(this, dlg);
                tm.listen(dismisser, PhoneStateListener.LISTEN_CALL_STATE);
                dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        tm.listen(dismisser, PhoneStateListener.LISTEN_NONE);
                    }
                });

                dlg.show();
                // onSuccess runs right after the dialog is shown, not when the call actually
                // connects.
                callback.onSuccess();
            } else {
                callback.onFailure("请求VOIP拨号失败！");
            }
        } else if (e != null) {
            // 如果服务器返回了错误码，则需要区别对待
            if (e instanceof ResultCodeException) {
                // 比较出错错误码
                switch (((ResultCodeException) e).getResultErrorCode()) {
                    // Code -12 is handled here with a dialog and no callback; any other code is
                    // rethrown.
                    case -12:
                        UiUtils.showAlertDialog("今日VOIP拨号次数已超限制，请明日再拨!", activity);
                        break;
                    default:
                        throw e;
                }
            } else {
                throw e;
            }
        }
    }

    @Override
    protected void onError(Exception e) {
        // 失败，显示提示对话框
        UiUtils.showAlertDialog("请求VOIP拨号失败！", activity);
        // e.getMessage() may be null, and the callback receives it as is.
        callback.onFailure(e.getMessage());
    }
}
