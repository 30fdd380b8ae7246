package com.lorvonix.lib.commonbusiness.network.exceptions;

import android.text.TextUtils;

/**
 * 服务器返回的业务错误：result 不为成功时的结果码和提示。
 */
public class ResultCodeException extends Exception {

    private final int resultCode;

    /**
     * @param errorMsg the server's text; when empty, the usual text for the code is used
     */
    public ResultCodeException(int resultCode, String errorMsg) {
        super(TextUtils.isEmpty(errorMsg)
                ? new com.lorvonix.lib.commonbusiness.ymmbase.exception.ResultCodeException(resultCode).getMessage()
                : errorMsg);
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }
}
