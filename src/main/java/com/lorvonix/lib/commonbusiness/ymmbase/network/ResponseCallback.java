package com.lorvonix.lib.commonbusiness.ymmbase.network;

import android.content.Context;

import com.lorvonix.lib.commonbusiness.network.exceptions.ResultCodeException;
import com.lorvonix.lib.commonbusiness.ymmbase.exception.HttpStatusCodeException;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;

import java.lang.reflect.Method;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback for the app's JSON replies. A reply whose body carries result 1 (or no result
 * at all) goes to {@link #onSuccessResponse}. Any other result is offered to
 * {@link #handleErrorResultResponse} first and otherwise fails with a {@link ResultCodeException}
 * holding the server's errorMsg. Failures go to the exception handler if one is set, else they are
 * shown to the user while the context is alive. {@link #onComplete} runs last in every case.
 */
public class ResponseCallback<T> implements Callback<T> {

    public static final int RESULT_SUCCESS = 1;

    protected Context context;

    private ExceptionHandler exceptionHandler;

    public ResponseCallback() {
    }

    public ResponseCallback(Context context) {
        this.context = context;
    }

    public void setExceptionHandler(ExceptionHandler exceptionHandler) {
        this.exceptionHandler = exceptionHandler;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (!response.isSuccessful()) {
            onFailure(call, new HttpStatusCodeException(response.code()));
            return;
        }
        T body = response.body();
        Integer result = readResult(body);
        if (result == null || result == RESULT_SUCCESS) {
            onSuccessResponse(body);
            onComplete();
        } else if (handleErrorResultResponse(call, response)) {
            onComplete();
        } else {
            onFailure(call, new ResultCodeException(result, readErrorMsg(body)));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        reportError(call, t);
        onComplete();
    }

    /**
     * Called with the body of a successful reply.
     */
    protected void onSuccessResponse(T response) {
    }

    /**
     * Gets the first look at a reply whose result is not success.
     *
     * @return true when the reply has been dealt with, so no failure is reported
     */
    protected boolean handleErrorResultResponse(Call<T> call, Response<T> response) {
        return false;
    }

    /**
     * Runs after every reply or failure.
     */
    protected void onComplete() {
    }

    protected boolean isContextAvailable() {
        return context != null && ContextUtil.isAlive(context);
    }

    /**
     * A cancelled call reports nothing.
     */
    protected void reportError(Call<T> call, Throwable t) {
        if (call != null && call.isCanceled()) {
            return;
        }
        if (exceptionHandler != null && exceptionHandler.handle(t)) {
            return;
        }
        if (isContextAvailable()) {
            ErrorReporter.with(context).handle(t);
        }
    }

    private static Integer readResult(Object body) {
        Object value = readProperty(body, "getResult");
        return value instanceof Integer ? (Integer) value : null;
    }

    private static String readErrorMsg(Object body) {
        Object value = readProperty(body, "getErrorMsg");
        return value instanceof String ? (String) value : null;
    }

    /**
     * Reply bodies are plain Gson models; the ones that carry result and errorMsg expose them
     * through getResult() and getErrorMsg().
     */
    private static Object readProperty(Object body, String getter) {
        if (body == null) {
            return null;
        }
        try {
            Method method = body.getClass().getMethod(getter);
            return method.invoke(body);
        } catch (Exception e) {
            return null;
        }
    }
}
