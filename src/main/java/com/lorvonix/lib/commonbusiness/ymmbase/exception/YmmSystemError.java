/*
 * Reports network and system failures as an IOException carrying an integer code, so it can travel
 * through I/O call paths. Each constructor builds the same formatted message from the code.
 * ErrorCode names the standard codes that the factory and the enum-based constructor accept.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.exception;

import java.io.IOException;
import java.util.Locale;

/**
 * 系统错误
 *
 */
public class YmmSystemError extends IOException {
    /**
     * Static factory that does the same as the ErrorCode constructor.
     */
    public static YmmSystemError create(ErrorCode errorCode, Throwable cause) {
        return new YmmSystemError(errorCode, cause);
    }

    public static final String DEFAULT_EXCEPTION_MSG_FORMULA = "系统繁忙，代码[%d]";

    private int code;

    public YmmSystemError(int code ) {
        super(getErrorMsgForSystemError(code));
        this.code = code;
    }

    public YmmSystemError(int code, Throwable cause ) {
        super(getErrorMsgForSystemError(code), cause);
        this.code = code;
    }

    public YmmSystemError(ErrorCode errorCode, Throwable cause) {
        super(getErrorMsgForSystemError(errorCode.getCode()), cause);
        this.code = errorCode.getCode();
    }

    /**
     * Locale.CHINA keeps the %d output independent of the device locale. For example, code -1001
     * puts -1001 inside the brackets of the format text.
     */
    private static String getErrorMsgForSystemError(int code) {
        return String.format(Locale.CHINA, DEFAULT_EXCEPTION_MSG_FORMULA, code);
    }

    public int getCode() {
        return code;
    }

    /**
     * Only the field changes; the message was fixed at construction and still shows the old code.
     */
    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Codes are grouped by range: -1000s for timeout, connect and socket, -3000s for SSL failures,
     * -4000 for an unknown DNS host, and -200 for anything else.
     */
    public enum ErrorCode {
        ERR_TIMEOUT(-1000),
        ERR_CONNECT(-1001),
        ERR_SOCKET(-1002),

        ERR_SSL_HANDSHAKE_TIME_OUT(-3000),
        ERR_SSL_TRUST_ANCHOR_NOT_FOUND(-3001),
        ERR_SSL_CONNECTION_CLOSED(-3002),
        ERR_SSL_HANDSHAKE_FAILED(-3003),
        ERR_SSL_CONNECTION_TIME_OUT(-3004),
        ERR_SSL_CAN_NOT_VALIDATE_CERTIFICATE(-3005),
        ERR_SSL_CAN_NOT_VALIDATE_HOST(-3006),
        ERR_SSL_FAIL_TO_VALIDATE_CERTIFICATE(-3007),
        ERR_SSL_HANDSHAKE_ABORTED(-3008),
        ERR_SSL_INVALIDATE_TIME(-3009),
        ERR_SSL_UNKNOWN_ERROR(-3010),
        ERR_DNS_UNKNOWN_HOST(-4000),
        ERR_UNKNOWN(-200);

        private int code;

        ErrorCode(int resultErrorCode) {
            this.code = resultErrorCode;
        }

        public int getCode() {
            return code;
        }

    }
}
