/*
 * Null checks for bridge request arguments and native return values, each returning one of three
 * shared Result instances: failure with ERR_ILLEGAL_ARG for a null argument, failure with
 * ERR_RET_NULL for a null return, otherwise success with an empty message.
 */
package com.lorvonix.lib.web.framework.utils;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <pre>
 * Desc： 注入检测类
 * </pre>
 */

public class Checks {

    /**
     * Source-retained, so Result.code is limited to these two constants only by lint, not at
     * runtime.
     */
    @IntDef({CODE_FAILURE, CODE_SUCCESS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ResultCode {
    }

    public static class Result {
        public @ResultCode
        int code;
        public String message;

        public Result(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }

    public static final int CODE_FAILURE = 0;
    public static final int CODE_SUCCESS = 1;

    public static final String ERR_ILLEGAL_ARG = "ERR_ILLEGAL_ARG";
    public static final String ERR_RET_NULL = "ERR_RET_NULL";
    public static final String ERR_NATIVE_EXCEPTION = "ERR_NATIVE_EXCEPTION";

    /**
     * Every call returns these same instances, and their fields are public, so callers must treat
     * them as read-only or later checks would report the altered values.
     */
    private static final Result ILLEGAL_ARG_RESULT = new Result(CODE_FAILURE, ERR_ILLEGAL_ARG);
    private static final Result RET_NULL_RESULT = new Result(CODE_FAILURE, ERR_RET_NULL);
    private static final Result OK_RESULT = new Result(CODE_SUCCESS, "");

    /**
     * 检测参数
     *
     * @param arg 请求参数
     * @return 检测结果
     */
    public static <T> Result checkArg(T arg) {
        return arg == null ? ILLEGAL_ARG_RESULT : OK_RESULT;
    }

    /**
     * 返回值检测
     *
     * @param ret Native接口返回值
     * @return 检测结果
     */
    public static <T> Result checkReturn(T ret) {
        return ret == null ? RET_NULL_RESULT : OK_RESULT;
    }

    /**
     * Private constructor; the class is used only through its static methods.
     */
    private Checks() {

    }
}
