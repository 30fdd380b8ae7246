/*
 * Turns known network, HTTP, result-code and auth exceptions into a toast on the given context,
 * and rethrows anything it does not recognize so the caller can fall back. ProgressTask uses it
 * after doPostJob throws and treats a rethrow as unhandled. isRecoverable always returns true, so
 * unlike the dialog handler it never stops the result path.
 */
package app.error;

import android.content.Context;

import com.fentadex.logistics.consignor.R;
import app.util2.UiHelper;

import com.fentadex.logistics.consignor.framework.exception.AuthFailException;
import com.fentadex.logistics.consignor.framework.exception.HttpConnectTimeoutException;
import com.fentadex.logistics.consignor.framework.exception.HttpStatusCodeException;
import com.fentadex.logistics.consignor.framework.exception.NetworkConnectionException;
import com.fentadex.logistics.consignor.framework.exception.ResultCodeException;
import com.fentadex.logistics.consignor.framework.exception.SessionInvalidateException;
import com.fentadex.logistics.consignor.framework.exception.SocketTimeoutException;

import org.apache.http.conn.HttpHostConnectException;

public class ExceptionHandler implements com.fentadex.framework.exception.ExceptionHandler {
    private Context mContext;

    public ExceptionHandler(Context context) {
        mContext = context;
    }

    @Override
    public void handle(Exception exception) throws Exception {

        // The instanceof chain is checked in order, so an exception matching more than one type
        // gets the first matching branch's message; reordering the branches changes which toast
        // appears.
        if (exception instanceof ResultCodeException) {
            handleResultCode((ResultCodeException) exception);
        } else if (exception instanceof SocketTimeoutException) {
            UiHelper.showToast(mContext, R.string.alert_transfer_time_out);
        } else if (exception instanceof HttpStatusCodeException) {
            HttpStatusCodeException e = (HttpStatusCodeException) exception;
            UiHelper.showToastText(mContext, e.getMessage());
        } else if (exception instanceof HttpConnectTimeoutException) {
            UiHelper.showToast(mContext, R.string.alert_network_connect_time_out);
        } else if (exception instanceof NetworkConnectionException) {
            UiHelper.showToast(mContext, R.string.alert_network_connect_fail);
        } else if (exception instanceof AuthFailException) {
            UiHelper.showToast(mContext, R.string.alert_auth_has_problem);
        } else if (exception instanceof SessionInvalidateException) {
            UiHelper.showToastText(mContext, "认证状态出现问题，操作失败！");
        } else if (exception instanceof HttpHostConnectException) {
            UiHelper.showToast(mContext, R.string.alert_exception_cant_connect_to_server);
        } else {
            throw exception;
        }

    }

    @Override
    public boolean isRecoverable(Exception exception) throws Exception {
        return true;
    }

    private void handleResultCode(ResultCodeException e) throws Exception {
        // A result-code exception counts as handled only when it carries a message to show; with a
        // null or empty message it is rethrown to the caller instead.
        if (e.getMessage() != null && e.getMessage().length() > 0) {
            UiHelper.showToastText(mContext, e.getMessage());
            return;
        }

        throw e;
    }

}
