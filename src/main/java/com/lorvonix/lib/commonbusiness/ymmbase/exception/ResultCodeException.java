/*
 * Wraps a result code from a model request and maps it to a user-facing message. getMessage
 * returns the mapped text, while toString reports only the numeric code.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.exception;

/*
 * Model 请求错误
 */
public class ResultCodeException extends Exception {
    /**
     * Integer.MIN_VALUE is only a field initializer; the constructor always overwrites it with the
     * given code.
     */
    private int resultErrorCode = Integer.MIN_VALUE;

    private String errorMsg = "";

    public ResultCodeException(int code) {
        // Codes from -21 to 0 that have a case get a fixed message. Any other code, for example 5
        // or -9, falls to default, and its message is the generic prefix followed by that number.
        switch (code) {
            case -21:
                errorMsg = "操作不支持，无法完成！";
                break;
            case -19:
                errorMsg = "当前版本过低，不再支持，请升级至最新版本！";
                break;
            case -15:
                errorMsg = "认证状态有误！";
                break;
            case -13:
                errorMsg = "权限不允许！";
                break;
            case -12:
                errorMsg = "操作过于频繁！";
                break;
            case -10:
                errorMsg = "请求失败，不存在！";
                break;
            case -8:
                errorMsg = "未进行验证，无法完成操作！";
                break;
            case -7:
                errorMsg = "文件传输出错！";
                break;
            case -6:
                errorMsg = "用户名或者密码错误！";
                break;
            case -5:
                errorMsg = "手机号码格式不正确！";
                break;
            case -4:
                errorMsg = "超时！";
                break;
            case -3:
                errorMsg = "验证码不正确！";
                break;
            case -2:
                errorMsg = "已存在！";
                break;
            case -1:
                errorMsg = "服务器查询失败";
                break;
            case 0:
                errorMsg = "参数错误！";
                break;
            default:
                errorMsg = "服务器请求出错：" + code;
                break;
        }
        resultErrorCode = code;
    }

    public int getResultErrorCode() {
        return resultErrorCode;
    }

    public String toString() {
        return "resultErrorCode = " + resultErrorCode;
    }

    /**
     * Overridden so callers get the mapped text. The constructor never passes a message to
     * Exception, so the inherited getMessage would return null.
     */
    @Override
    public String getMessage() {
        return errorMsg;
    }
}
