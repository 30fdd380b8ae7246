package com.lorvonix.lib.commonbusiness.ymmbase.network;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.lorvonix.lib.commonbusiness.network.exceptions.ResultCodeException;
import com.lorvonix.lib.commonbusiness.ymmbase.exception.HttpStatusCodeException;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;

import java.io.IOException;
import java.net.SocketTimeoutException;

/**
 * 把网络请求的失败以提示的方式告诉用户。
 */
public class ErrorReporter implements ExceptionHandler {

    private final Context context;

    private ErrorReporter(Context context) {
        this.context = context;
    }

    public static ErrorReporter with(Context context) {
        return new ErrorReporter(context);
    }

    public static ErrorReporter create(Context context) {
        return with(context);
    }

    public static ErrorReporter of(Context context) {
        return with(context);
    }

    public static ErrorReporter get(Context context) {
        return with(context);
    }

    public static ErrorReporter getInstance(Context context) {
        return with(context);
    }

    /**
     * 失败的说明文字：业务错误用服务器的提示，其余按异常类型给出。
     */
    public static String describe(Throwable t) {
        if (t instanceof ResultCodeException || t instanceof HttpStatusCodeException
                || t instanceof com.lorvonix.lib.commonbusiness.ymmbase.exception.ResultCodeException) {
            return t.getMessage();
        }
        if (t instanceof SocketTimeoutException) {
            return "网络连接超时，请稍后重试";
        }
        if (t instanceof IOException) {
            return "网络连接失败，请检查网络";
        }
        if (t != null && !TextUtils.isEmpty(t.getMessage())) {
            return "请求失败：" + t.getMessage();
        }
        return "请求失败";
    }

    public static String getMessage(Throwable t) {
        return describe(t);
    }

    /**
     * Shows the failure as a toast while the context is alive.
     *
     * @return true when it was shown
     */
    @Override
    public boolean handle(Throwable t) {
        if (!ContextUtil.isAlive(context)) {
            return false;
        }
        Toast.makeText(context, describe(t), Toast.LENGTH_SHORT).show();
        return true;
    }

    public void report(Throwable t) {
        handle(t);
    }
}
