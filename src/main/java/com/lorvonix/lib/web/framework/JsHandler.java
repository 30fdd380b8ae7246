package com.lorvonix.lib.web.framework;

import com.lorvonix.lib.web.framework.utils.Checks;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import jsbridge.JsParams;
import jsbridge.JsResponse;

/**
 * 页面请求的处理模块。模块名取自类上的 {@link JsRequestHandler}；方法名取自
 * {@link JsRequestMethod}（同步：参数 JsParams，返回 false 为失败，返回 JsResponse 则原样答复）
 * 或 {@link JsAsyncRequestMethod}（异步：参数 JsParams 和 JsCall.Callback，由方法自己答复）。
 */
public abstract class JsHandler {

    public String getName() {
        JsRequestHandler handler = getClass().getAnnotation(JsRequestHandler.class);
        return handler == null ? "" : handler.name();
    }

    /**
     * @return 模块里没有这个方法时返回 false
     */
    public boolean handle(String method, JsParams params, JsCall.Callback callback) {
        for (Class<?> cls = getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            for (Method m : cls.getDeclaredMethods()) {
                JsRequestMethod sync = m.getAnnotation(JsRequestMethod.class);
                JsAsyncRequestMethod async = m.getAnnotation(JsAsyncRequestMethod.class);
                if (sync != null && sync.name().equals(method)) {
                    m.setAccessible(true);
                    try {
                        Object ret = m.invoke(this, params);
                        callback.onResult(ret instanceof JsResponse ? (JsResponse) ret
                                : JsResponse.create(params.getCallbackId(),
                                Boolean.FALSE.equals(ret) ? Checks.CODE_FAILURE : Checks.CODE_SUCCESS));
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callback.onResult(failure(params, e));
                    }
                    return true;
                }
                if (async != null && async.name().equals(method)) {
                    m.setAccessible(true);
                    try {
                        m.invoke(this, params, callback);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callback.onResult(failure(params, e));
                    }
                    return true;
                }
            }
        }
        return false;
    }

    private static JsResponse failure(JsParams params, Exception e) {
        e.printStackTrace();
        JsResponse response = JsResponse.create(params.getCallbackId(), Checks.CODE_FAILURE);
        response.put("message", Checks.ERR_NATIVE_EXCEPTION);
        return response;
    }
}
