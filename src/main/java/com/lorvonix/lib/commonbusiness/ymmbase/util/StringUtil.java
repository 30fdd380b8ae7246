package com.lorvonix.lib.commonbusiness.ymmbase.util;

import app.util4.ValidationUtil;

/**
 * 字符串校验。
 */
public class StringUtil {

    /**
     * 11 位、以 1 开头的手机号码。
     */
    public static boolean isValidPhone(String phone) {
        return phone != null && ValidationUtil.isMobileNumber(phone.trim());
    }
}
