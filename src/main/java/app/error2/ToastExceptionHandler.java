package app.error2;

import android.app.Activity;
import android.content.Context;

import app.util4.UiUtils;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.framework.exception.AuthFailException;
import com.fentadex.logistics.consignor.framework.exception.CookieNotSetAuthFailException;
import com.fentadex.logistics.consignor.framework.exception.ExceptionHandler;
import com.fentadex.logistics.consignor.framework.exception.HttpConnectTimeoutException;
import com.fentadex.logistics.consignor.framework.exception.HttpStatusCodeException;
import com.fentadex.logistics.consignor.framework.exception.NetworkConnectionException;
import com.fentadex.logistics.consignor.framework.exception.ResultCodeException;
import com.fentadex.logistics.consignor.framework.exception.SessionInvalidateException;
import com.fentadex.logistics.consignor.framework.exception.SocketTimeoutException;
import com.fentadex.logistics.solibs.Buddha;

import org.apache.http.conn.HttpHostConnectException;

/**
 * Shows a message for known network and authentication errors, rethrows the rest
 */
public class ToastExceptionHandler implements ExceptionHandler {
    private Context context;

    public ToastExceptionHandler(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void handleException(Exception exception) throws Exception {
        if(exception instanceof ResultCodeException){
            // -9999: the server message is shown as a dialog on an activity, else as a toast
            if(((ResultCodeException) exception).getResultErrorCode() == -9999){
                if(context != null){
                    if(context instanceof Activity) {
                        UiUtils.showAlertDialog(((ResultCodeException) exception).getMessage(), context);
                    } else {
                        UiUtils.showToast(context, ((ResultCodeException) exception).getMessage());
                    }
                }
            } else {
                handleResultCode((ResultCodeException)exception);
            }
        } else if(exception instanceof SocketTimeoutException) {
            UiUtils.showToast(context, R.string.alert_transfer_time_out);
        } else if(exception instanceof HttpStatusCodeException) {
            UiUtils.showToast(context, exception.getMessage());
        } else if(exception instanceof HttpConnectTimeoutException) {
            UiUtils.showToast(context, R.string.alert_network_connect_time_out);
        } else if(exception instanceof NetworkConnectionException) {
            UiUtils.showToast(context, R.string.alert_network_connect_fail);
        } else if(exception instanceof AuthFailException) {
            UiUtils.showToast(context, R.string.alert_auth_has_problem);
        } else if(exception instanceof SessionInvalidateException) {
            UiUtils.showToast(context, "认证状态出现问题，操作失败！");
        } else if(exception instanceof CookieNotSetAuthFailException) {
            UiUtils.showToast(context, "认证出现问题，操作失败！（Cookie未设置）");
        } else if(exception instanceof HttpHostConnectException) {
            UiUtils.showToast(context, R.string.alert_exception_cant_connect_to_server);
        } else if(exception instanceof Buddha.AlgorithmInvalidateException) {
            UiUtils.showToast(context, "安全配置失效，请重试！");
        } else {
            throw exception;
        }
    }

    private void handleResultCode(ResultCodeException exception) throws Exception {
        if (exception.getMessage() != null && exception.getMessage().length() > 0) {
            UiUtils.showToast(context, exception.getMessage());
        } else {
            throw exception;
        }
    }

    @Override
    public boolean shouldRetry(Exception exception) throws Exception {
        return true;
    }

}
